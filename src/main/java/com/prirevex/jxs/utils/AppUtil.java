/*
 * Wraps system intents for opening a browser or a market page, installing an apk, sharing images
 * and opening notification settings. It also converts between file paths, Uris and cache files.
 * openBrowser, installApk and openNotificationSetting catch and log failures; gotoMarket checks
 * for a handler instead, and shareBySystem does neither. installApk depends on getUriFromPath,
 * which on Android 7.0 and later goes through the FileProvider authority below.
 */
package com.prirevex.jxs.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.prirevex.jxs.application.AppContext;

import java.io.File;
import java.util.ArrayList;

/**
 * 系统功能工具类: 浏览器、应用市场、安装、分享、设置页, 以及文件路径与 Uri 的转换
 */
public final class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * Must equal the authority of the FileProvider declared in the manifest, and shared files must
     * lie under its configured paths, otherwise getUriForFile throws.
     */
    private static final String FILE_PROVIDER = "com.prirevex.jxs.fileprovider";

    /**
     * 用系统浏览器打开网址
     *
     * @param newTask 是否在新任务栈中打开 (从非 Activity 打开时须为 true)
     */
    public static void openBrowser(String url, boolean newTask) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                // Starting from the application context without this flag normally throws, and the
                // exception is only logged below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 打开应用市场的应用详情页
     *
     * @return 有应用市场可打开时为 true
     */
    public static boolean gotoMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no market app is installed; returning false then
        // avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 调起系统安装器安装 apk
     */
    public static void installApk(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getUriFromPath(apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
            // The read grant lets the installer open the FileProvider content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Uri 转文件路径: file 取其路径, content 查询媒体库的 DATA 列; 查不到时为 null
     */
    public static String getRealPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri carries the path directly; any other scheme is queried through the content
        // resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column, and the catch
                // below turns that into null; try-with-resources closes the cursor.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * 文件路径转可分享给其它应用的 Uri: Android 7.0 起经 FileProvider, 之前为 file://
     */
    public static Uri getUriFromPath(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppContext.getContext(), FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 缓存目录: 外部存储可用时为外部缓存目录, 否则为内部缓存目录
     */
    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when storage is mounted, hence the internal
            // cache fallback.
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 缓存目录中某个源文件的副本: 文件名前加源路径的哈希, 其他目录中同名的文件不共用它
     */
    public static File getDiskCacheFile(Context context, File source) {
        // Only builds the File; nothing is copied. The prefix is the hex of the absolute path's
        // String.hashCode, and a negative hash prints as eight hex digits with no sign.
        return new File(getDiskCacheDir(context), Integer.toHexString(source.getAbsolutePath().hashCode()) + "_" + source.getName());
    }

    /**
     * 系统分享多张图片
     */
    public static void shareBySystem(Context context, ArrayList<Uri> uriList) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        // Intent.createChooser copies this read grant from the target intent, so the chosen app
        // can read content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 打开本应用的系统通知设置页
     */
    public static void openNotificationSetting(Context context) {
        Intent intent;
        // The per-app notification settings action exists from Android 8.0; older versions open
        // the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }
}
