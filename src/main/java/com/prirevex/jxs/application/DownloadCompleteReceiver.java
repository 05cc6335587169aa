/*
 * Handles download-complete broadcasts and installs the app update whose download id was saved
 * earlier. It compares the id in the intent with the stored downloadId and ignores every other
 * download. On a match it clears the hasNewApk flag and rebuilds the APK path from the stored
 * maxVersion. It installs the file only if it exists.
 */
package com.prirevex.jxs.application;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public static final String TAG = "DownloadCompleteReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        String maxVersion = SPUtil.getString("maxVersion", "");
        // Defaults to 0 when no id was stored; an intent without the extra gives -1, so that case
        // never matches.
        long downloadId = SPUtil.getLong("downloadId", 0);
        // 获取已完成下载任务的id
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (completeDownloadId == downloadId) {
            // Cleared before the file check, so the flag is reset even if the APK turns out to be
            // missing.
            SPUtil.putBoolean("hasNewApk", false);
            // The name comes from the stored version, e.g. maxVersion "1.2.0" gives
            // Downloads/jxs_1.2.0.apk; an empty stored version gives jxs_.apk.
            File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jxs_" + maxVersion + ".apk");
            LogUtil.d(TAG, "apkfile : " + apkFile.toString());

            if (!apkFile.exists()) {
                return;
            }

            // 自动安装
            AppUtil.installApk(apkFile);

        }
    }
}
