/*
 * Opens a link in another installed app through a custom-scheme deep link, and falls back to the
 * plain web address when no app can handle it. The Taobao and JD entry points build the app link
 * from a web URL. Both then go through the private three-argument openByDeepLink, which tries view
 * on the app link and tries the web link only if that fails. view resolves an ACTION_VIEW intent
 * before starting it, so a missing handler returns false instead of throwing.
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.utils.LogUtil;

/**
 * 打开第三方APP：已安装时通过deeplink打开，否则打开网页地址
 */
public class OpenThirdAppHelper {

    private static final String TAG = "OpenThirdAppHelper";

    /**
     * Created lazily by getInstance; the helper holds no other state.
     */
    private static OpenThirdAppHelper helper;

    private OpenThirdAppHelper() {

    }

    public static OpenThirdAppHelper getInstance() {
        if (helper == null) {
            synchronized (OpenThirdAppHelper.class) {
                if (helper == null) {
                    helper = new OpenThirdAppHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 打开淘宝，淘宝APP以taobao://打开同一地址
     */
    public void openTbApp(Activity activity, String url) {
        openByDeepLink(activity, replaceScheme(url, "taobao://"), url);
    }

    /**
     * 打开京东，京东APP以openapp.jdmobile://打开同一地址
     */
    public void openJdApp(Activity activity, String url) {
        // An empty url gives a null app link, which view rejects at once, so nothing opens.
        String appUrl = TextUtils.isEmpty(url) ? null : "openapp.jdmobile://virtual?params="
                + Uri.encode("{\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}");
        openByDeepLink(activity, appUrl, url);
    }

    /**
     * 优先通过deeplink打开第三方APP，失败则打开网页地址
     */
    public void openByDeepLink(String appUrl, String webUrl) {
        openByDeepLink(AppContext.getContext(), appUrl, webUrl);
    }

    /**
     * 通过deeplink打开第三方APP
     *
     * @return 没有能打开该地址的APP时返回false
     */
    public boolean openByDeepLink(String appUrl) {
        return view(AppContext.getContext(), appUrl);
    }

    private void openByDeepLink(Context context, String appUrl, String webUrl) {
        if (!view(context, appUrl) && !view(context, webUrl)) {
            LogUtil.d(TAG, "no app can open " + appUrl + " or " + webUrl);
        }
    }

    private boolean view(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                // Starting from a non-Activity context, such as the application context the public
                // overloads use, needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Checking for a handler first keeps startActivity from throwing when no app matches,
            // and the caller then moves on to the web link.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    private static String replaceScheme(String url, String scheme) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.replaceFirst("^(https?:)?//", scheme);
    }
}
