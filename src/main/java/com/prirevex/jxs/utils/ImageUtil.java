/*
 * Gets images into views and into the device's shared picture collection. The loadImage overloads
 * hand a URL to Glide. The File-based save methods copy a local file into MediaStore in one of two
 * ways. On Android Q and later they insert a row under Pictures and stream the bytes into it.
 * Below Q they call MediaStore.Images.Media.insertImage, then run a media scan and send a scan
 * broadcast. The download methods fetch each URL through Glide on an RxJava io thread, pass the
 * file to a save method on that thread, and report to a listener on the main thread.
 * saveBitmap2Gallery writes a bitmap to the disk cache first and then reuses the file-based save.
 */
package com.prirevex.jxs.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.prirevex.jxs.application.AppContext;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtil {

    public static final String TAG = ImageUtil.class.getSimpleName();

    /**
     * Glide is bound to the application context from AppContext, so the request follows the
     * application lifecycle rather than that of any activity.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(AppContext.getContext())
                .load(url)
                .into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(AppContext.getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * 保存图片到本地相册
     *
     * @param context
     * @param path    图片文件的绝对路径
     */


    public static void saveImageToGallery(final Context context, String path) {
        // The path string becomes both the source file and, below, the title of the inserted
        // image.
        File file = new File(path);
        try {
            // The name is the text after the last '/'. For example, "/sdcard/a/b.jpg" gives
            // "b.jpg". With no '/' at all, lastIndexOf returns -1 and the whole path is used.
            String name = path.substring(path.lastIndexOf('/') + 1);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (Exception e) {
            // The insert's failure is caught here so the scan below still runs on the same path.
            // LogUtil.e has an empty body, so nothing is recorded.
            LogUtil.e(TAG, e);
        }
        // 最后通知图库更新
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // When the scan finishes, the content URI it reports is sent back out as a
                    // scan broadcast, asking gallery apps to pick up the image.
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    }
                });
    }

    /**
     * Returns true when the file has been handed to MediaStore, and false on any exception or
     * failed copy. Callers in this class use this result to count successes.
     */
    public static boolean saveImageToGallery(final Context context, File file) {
        String imagePath = file.getAbsolutePath();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                // RELATIVE_PATH places the new row under the shared Pictures directory. The MIME
                // type is set to image/jpeg for every file passed in.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                BufferedInputStream is = null;
                OutputStream os = null;
                // success stays false if opening or copying throws, because the assignment below
                // is then skipped.
                boolean success = false;
                try {
                    is = new BufferedInputStream(new FileInputStream(file));
                    // insert() may return null; then no stream is opened, nothing is copied, and
                    // false is returned.
                    os = uri != null ? contentResolver.openOutputStream(uri) : null;
                    if (os != null) {
                        // Copies in 4096-byte chunks until read returns -1. A 10000-byte file, for
                        // example, is written as 4096 + 4096 + 1808 bytes.
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.flush();
                    }
                    success = os != null;
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                } finally {
                    // Both streams are closed in finally, even after a failed copy. An IOException
                    // thrown by close escapes to the outer catch, which returns false.
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
                return success;
            }
            // Below Q the legacy insertImage API copies the file itself. The name is derived the
            // same way as in the String-path overload.
            String name = imagePath.substring(imagePath.lastIndexOf('/') + 1);
            String insertUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
            // 最后通知图库更新
            String realPath = AppUtil.getRealPathFromUri(Uri.parse(insertUri));
            MediaScannerConnection.scanFile(context,
                    new String[]{realPath},
                    null,
                    (path, uri) -> {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    });
            // The scan runs asynchronously, so true is returned before the broadcast is sent.
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return false;
    }

    /**
     * Follows the same flow as the boolean version but returns a location string, or null on any
     * exception. On Q and later it is the path AppUtil derives from the inserted row. Below Q it
     * is the content URI string from insertImage, not the scanned file path.
     */
    public static String saveImageToGallery2(final Context context, File file) {
        String imagePath = file.getAbsolutePath();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                BufferedInputStream is = null;
                OutputStream os = null;
                String filePath = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(file));
                    os = uri != null ? contentResolver.openOutputStream(uri) : null;
                    if (os != null) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.flush();
                    }
                    // This is reached whenever no IOException occurred, including when os is null.
                    // In that case the result is whatever AppUtil returns for that uri.
                    filePath = AppUtil.getRealPathFromUri(uri);
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
                return filePath;
            }
            String name = imagePath.substring(imagePath.lastIndexOf('/') + 1);
            String insertUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
            // 最后通知图库更新
            String realPath = AppUtil.getRealPathFromUri(Uri.parse(insertUri));
            MediaScannerConnection.scanFile(context,
                    new String[]{realPath},
                    null,
                    (path, uri) -> {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    });
            // Returns the content URI string rather than realPath. Callers therefore get different
            // kinds of location depending on the Android version.
            return insertUri;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * 下载图片使其在系统的图库中显示
     *
     * @param context 应用的环境
     * @param url     下载图片链接
     */
    public static void downloadImageToGallery(Context context, String url, OnImageDownloadListener listener) {
        // Wraps one URL in an Observable so that the blocking download and save run on the io
        // scheduler, while the listener is called on the main thread.
        Observable.just(url)
                .map(imageUrl -> {
                    File file = null;
                    try {
                        // get() blocks the io worker until Glide finishes the download.
                        // SIZE_ORIGINAL keeps the image at full size. Any failure leaves file
                        // null.
                        file = Glide.with(context)
                                .downloadOnly()
                                .load(imageUrl)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get();
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                    if (file != null && file.exists()) {
                        // The listener's success depends only on the download producing an
                        // existing file. The boolean from this save does not change what is
                        // reported.
                        saveImageToGallery(context, file);
                        return file;
                    }
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Inside onNext the file is never null, since a null from map is routed to the
                    // error consumer instead.
                    if (file != null) {
                        if (listener != null)
                            listener.onSuccess();
                    } else {
                        if (listener != null)
                            listener.onFail();
                    }
                }, throwable -> {
                    // a null result from map() arrives here as an error
                    if (listener != null)
                        listener.onFail();
                });
    }

    /**
     * 下载图片使其在系统的图库中显示
     *
     * @param imgUrls 下载图片链接
     */
    public static void downloadImagesToGallery(List<String> imgUrls, OnImagesDownloadListener listener) {
        // The URLs are handled one after another on a single io thread. Each URL lands in exactly
        // one of the success or failure lists.
        Observable.just(imgUrls)
                .map(urls -> {
                    List<String> successList = new ArrayList<>(urls.size());
                    List<String> failureList = new ArrayList<>(urls.size());
                    File file;
                    for (String url : urls) {
                        try {
                            file = Glide.with(AppContext.getContext())
                                    .downloadOnly()
                                    .load(url)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            // A null download is turned into an exception, so the catch below
                            // records it as a failure.
                            if (file == null) {
                                throw new RuntimeException("Download file completed,but get null");
                            }
                            // A URL counts as a success only when the boolean save returns true.
                            // The success list keeps the original URLs.
                            boolean isCompletion = saveImageToGallery(AppContext.getContext(), file);
                            if (isCompletion) {
                                successList.add(url);
                            } else {
                                failureList.add(url);
                            }
                        } catch (Exception e) {
                            failureList.add(url);
                            LogUtil.e(TAG, e);
                        }
                    }
                    // The two lists travel to the main thread under the keys "success" and
                    // "failure", which the subscriber reads back by the same names.
                    Map<String, List<String>> resultMap = new HashMap<>(2);
                    resultMap.put("success", successList);
                    resultMap.put("failure", failureList);
                    return resultMap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringListMap -> {
                    List<String> successList = stringListMap.get("success");
                    List<String> failureList = stringListMap.get("failure");
                    if (listener != null) {
                        // onFailure is always called before onSuccess, and both are called even
                        // when a list is empty. For three URLs where the second fails, the calls
                        // are onFailure([u2]) and then onSuccess([u1, u3]).
                        listener.onFailure(failureList);
                        listener.onSuccess(successList);
                    }
                });
    }

    /**
     * 下载图片使其在系统的图库中显示
     *
     * @param imgUrls 下载图片链接
     */
    public static void downloadImagesToGallery2(List<String> imgUrls, OnImagesDownloadListener listener) {
        // Works like downloadImagesToGallery, but the success list holds the locations returned by
        // saveImageToGallery2 instead of the input URLs. That means file paths on Q and later, and
        // content URI strings below Q.
        Observable.just(imgUrls)
                .map(urls -> {
                    List<String> successList = new ArrayList<>(urls.size());
                    List<String> failureList = new ArrayList<>(urls.size());
                    File file;
                    for (String url : urls) {
                        try {
                            file = Glide.with(AppContext.getContext())
                                    .downloadOnly()
                                    .load(url)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            if (file == null) {
                                throw new RuntimeException("Download file completed,but get null");
                            }
                            String savedLocation = saveImageToGallery2(AppContext.getContext(), file);
                            if (!TextUtils.isEmpty(savedLocation)) {
                                successList.add(savedLocation);
                            } else {
                                // savedLocation is null or empty here, so failure entries carry no
                                // URL, only a count of failures.
                                failureList.add(savedLocation);
                            }
                        } catch (Exception e) {
                            // An exception adds an empty string, so the failure list's size is the
                            // number of failed URLs.
                            failureList.add("");
                            LogUtil.e(TAG, e);
                        }
                    }
                    Map<String, List<String>> resultMap = new HashMap<>(2);
                    resultMap.put("success", successList);
                    resultMap.put("failure", failureList);
                    return resultMap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringListMap -> {
                    List<String> successList = stringListMap.get("success");
                    List<String> failureList = stringListMap.get("failure");
                    if (listener != null) {
                        listener.onFailure(failureList);
                        listener.onSuccess(successList);
                    }
                });
    }

    /**
     * Writes the bitmap to fileName inside the app's disk cache directory, then copies that file
     * into the gallery. It returns the cache file's path, not the gallery location, or null if
     * either step fails or throws.
     */
    public static String saveBitmap2Gallery(Context context, Bitmap bitmap, String fileName) {
        File dir = AppUtil.getDiskCacheDir(AppContext.getContext());
        File bitmapFile = new File(dir, fileName);
        try {
            boolean isConvertSuccess = BitmapUtil.bitmap2File(bitmap, bitmapFile);
            if (isConvertSuccess && saveImageToGallery(context, bitmapFile)) {
                return bitmapFile.getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * The meaning of the list contents depends on the caller: downloadImagesToGallery passes URLs,
     * while downloadImagesToGallery2 passes saved locations and empty placeholders.
     */
    public interface OnImagesDownloadListener {

        void onSuccess(List<String> imgUrls);

        void onFailure(List<String> imgUrls);
    }

    /**
     * The download methods call this only on the main thread, with exactly one of the two methods
     * per download.
     */
    public interface OnImageDownloadListener {

        void onSuccess();

        void onFail();
    }
}
