// Stand-in for Umeng share (not served here): no platform app is installed and no user info
// comes back, unless a test has set them itself with setInstalled / setPlatformInfo.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> installed = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, Map<String, String>> platformInfo = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests only: marks the platform's app as installed.
     */
    public void setInstalled(SHARE_MEDIA media, boolean isInstalled) {
        if (isInstalled) {
            installed.add(media);
        } else {
            installed.remove(media);
        }
    }

    /**
     * For tests only: the user info that getPlatformInfo reports for the platform (null: none).
     */
    public void setPlatformInfo(SHARE_MEDIA media, Map<String, String> info) {
        if (info == null) {
            platformInfo.remove(media);
        } else {
            platformInfo.put(media, info);
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return installed.contains(media);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        // The listener is answered inside this call; the library answers later, after the platform
        // app has handled the sign-in.
        listener.onStart(media);
        Map<String, String> info = platformInfo.get(media);
        if (info == null) {
            listener.onError(media, 0, new IllegalStateException("no " + media + " sign-in on this host"));
        } else {
            listener.onComplete(media, 0, info);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
