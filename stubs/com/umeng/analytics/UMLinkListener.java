// Stand-in for Umeng U-Link (not served here): the listener that MobclickAgent reports links to.
package com.umeng.analytics;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
