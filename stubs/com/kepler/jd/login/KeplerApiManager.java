// Stand-in for JD Kepler (not served here): setting up needs nothing here, so it succeeds.
package com.kepler.jd.login;

import android.app.Application;

import com.kepler.jd.Listener.AsyncInitListener;

public class KeplerApiManager {
    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        listener.onSuccess();
    }
}
