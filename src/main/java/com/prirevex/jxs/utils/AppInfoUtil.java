/*
 * Reads the install channel from manifest meta-data and the version name from the package manager.
 * Any lookup failure is logged and turned into an empty string.
 */
package com.prirevex.jxs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prirevex.jxs.application.AppContext;

/**
 * 应用信息工具类
 */
public final class AppInfoUtil {

    private static final String TAG = "AppInfoUtil";

    /**
     * 渠道名, 取自清单 meta-data "UMENG_CHANNEL"; 没有时为 ""
     */
    public static String getChannel() {
        try {
            Context context = AppContext.getContext();
            // GET_META_DATA is needed; without it metaData stays null and no channel is found.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf also covers a numeric meta-data value, which arrives in the
                // Bundle as a number rather than a string.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return "";
    }

    /**
     * 版本名 (清单 versionName); 读取失败时为 ""
     */
    public static String getVersionName() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return "";
    }
}
