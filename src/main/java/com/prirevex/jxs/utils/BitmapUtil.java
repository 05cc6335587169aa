/*
 * Decodes, scales, crops, rotates and encodes Android bitmaps, writes them to files, and builds QR
 * code images with ZXing. Most methods are static helpers. Only compressImage and the two
 * compression tasks need an instance, because their target size comes from calcBestScaleSize,
 * which reads the display size through the stored context. compressImage checks the source file
 * and then runs a CompressFileTask. In the background that task picks a screen-fitted size,
 * decodes with sampling through decodeFile, optionally rotates by the EXIF angle, lowers JPEG
 * quality step by step until the bytes fit the limit, and writes them with bytes2File; the
 * callback then hears the result on the main thread.
 */
package com.prirevex.jxs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Objects;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * Read only by the two calcBestScaleSize methods, which take the application context from it
     * to get the display size; the static helpers never use it.
     */
    private Context context;

    public BitmapUtil(Context context) {
        this.context = context;
    }

    /**
     * 根据目标大小，获取到最合适的大小的图片
     *
     * @param reqWidth  目标大小
     */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        // A missing file or a non-positive target size returns null before any decoding.
        if (file == null || reqWidth <= 0 || reqHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so no pixels are allocated. Those
        // bounds choose inSampleSize, and the second decode loads pixels at that reduced size, so
        // a large photo is never held at full resolution.
        options.inJustDecodeBounds = true;

        options.inPurgeable = true;// 同时设置才会有效
        options.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Returns the larger of the two ratios, or 1 when the image fits the target in both
     * directions. Both divisions are integer divisions, so Math.round only sees whole numbers:
     * 4000x3000 against 1080x1920 gives widthRatio 4000/1080 = 3 and heightRatio 3000/1920 = 1, so
     * the result is 3. The decoder itself then uses a power of two no larger than this value.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        // The positive checks keep the divisions below from dividing by zero when a zero target is
        // passed.
        if ((width > reqWidth || height > reqHeight) && reqWidth > 0 && reqHeight > 0) {
            final int heightRatio = Math.round(height / reqHeight);
            final int widthRatio = Math.round(width / reqWidth);
            sampleSize = Math.max(heightRatio, widthRatio);
        }
        return sampleSize;
    }

    /**
     * 把drawable转成bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so recycling or changing it also
            // affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Vector, shape and color drawables are drawn onto a bitmap of their intrinsic size; a
            // color has none, so it fills a 1x1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * 把drawable保存为PNG文件
     */
    public static boolean drawable2File(Drawable drawable, File outFile) {
        // Null arguments throw NullPointerException and a directory throws
        // IllegalArgumentException. Errors while creating or writing the file are logged and give
        // false. PNG is lossless, so the quality value 100 has no effect on the output.
        Objects.requireNonNull(drawable);
        Objects.requireNonNull(outFile);
        if (outFile.isDirectory()) {
            throw new IllegalArgumentException("file is not File");
        }

        Bitmap bitmap = drawable2Bitmap(drawable);
        if (bitmap == null) {
            return false;
        }
        try {

            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return false;
    }

    /**
     * Writes the whole array, replacing any existing file content, and returns true only if write,
     * flush and close all succeed. A directory target gives false without being touched. Only
     * IOException is caught here.
     */
    public static boolean bytes2File(byte[] data, File destFile) {
        if (destFile.isDirectory()) {
            return false;
        }
        boolean result = false;
        try {
            FileOutputStream out = new FileOutputStream(destFile);
            out.write(data);
            out.flush();
            out.close();
            result = true;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
        return result;
    }

    /**
     * Reads in 100-byte chunks until read returns 0 or -1 and returns everything gathered. On a
     * read error the loop stops, the trace is printed, and the bytes read so far are still
     * returned; the stream is not closed here.
     */
    private static byte[] inputstream2ByteArray(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = -1;
        int bufferLen = 100;
        byte[] bt = new byte[bufferLen];
        try {
            while ((len = is.read(bt, 0, bufferLen)) > 0) {
                baos.write(bt, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * save bitmap to file
     *
     * @param bm       Bitmap
     * @param destFile dest file
     * @return if success return true ,otherwise return false
     */
    public static boolean bitmap2File(Bitmap bm, File destFile) {
        // Encodes as JPEG at quality 100 into memory and hands the bytes to bytes2File. JPEG
        // stores no alpha channel, so transparency is not kept.
        if (bm == null)
            return false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return bytes2File(baos.toByteArray(), destFile);
    }

    /**
     * 按照给定的宽度和高度,拉伸或者缩放一个bitmap时候使用。
     *
     * @param bitmap    要处理的bitmap
     * @param newWidth  拉伸或缩放后的宽度
     * @param newHeight 拉伸或缩放后的高度
     * @return Bitmap 已处理的bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        } else {
            // Each axis is scaled separately, so the aspect ratio can change: 400x200 scaled to
            // 200x200 uses factors 0.5 and 1.0.
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // 计算伸缩在x轴和y轴上的比例
            float scaleWidth = ((float) newWidth) / bWidth;
            float scaleHeight = ((float) newHeight) / bHeight;
            // 设置Matrix的伸缩比例
            matrix.postScale(scaleWidth, scaleHeight);
            // 产生新的bitmap对象,原始的bitmap对象不会被修改
            return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);// 抗锯齿
        }
    }

    /**
     * 按照给定的宽度,等比拉伸或者缩放一个bitmap时候使用。
     *
     * @param bitmap  要处理的bitmap
     * @param maxSize 拉伸或缩放后的宽度
     * @return Bitmap 已处理的bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        } else {
            // The factor comes from the width alone and is applied to both axes, so the aspect
            // ratio is kept and maxSize becomes the new width whatever the height: 2000x1000 with
            // maxSize 500 gives factor 0.25 and a 500x250 result. A smaller source is scaled up.
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scale = maxSize / (float) (bWidth);
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
        }
    }

    /**
     * Do a cropBitmap for crop。
     *
     * @param bitmap 要截图的bitmap.
     * @return Bitmap 已处理的bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        } else {
            // Keeps the top-left region. Requested sizes larger than the bitmap shrink to its
            // edges, so an 800x600 bitmap asked for 1000x500 yields 800x500.
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            // 如果传入的新的长宽超过原长宽-》过滤
            width = width > bWidth ? bWidth : width;
            height = height > bHeight ? bHeight : height;
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, null, false);
        }
    }

    // ----------------------------- 图片压缩 ----------------------------------//

    /**
     * 压缩图片，回调线程为Main线程
     *
     * @param bestLength  目标长度，默认约1M
     * @param qualityStep 压缩精度步长，默认为10。传入0则为默认值
     */
    public void compressImage(File file, long bestLength, int qualityStep, File destFile, Callback callback) {
        // A missing file is reported at once on the caller's thread and no task is started. A
        // non-positive bestLength or qualityStep falls back to the task's defaults, and no EXIF
        // rotation is applied.
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onCompressFailed("文件不存在");
            }
            return;
        }
        CompressFileTask task = new CompressFileTask(destFile, bestLength, qualityStep, false, callback);
        task.execute(file);
    }

    /**
     * 压缩图片，回调线程为Main线程
     *
     * @param bestLength  目标长度，默认约1M
     * @param qualityStep 压缩精度步长，默认为10。传入0则为默认值
     * @param fixDegree   是否调整图片角度
     */
    public void compressImage(File file, long bestLength, int qualityStep, File destFile, boolean fixDegree, Callback callback) {
        // Same as the overload above, except that fixDegree rotates the decoded image by its EXIF
        // angle before compressing.
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onCompressFailed("文件不存在");
            }
            return;
        }
        CompressFileTask task = new CompressFileTask(destFile, bestLength, qualityStep, fixDegree, callback);
        task.execute(file);
    }

    /**
     * Declared as an inner class so it can call the outer calcBestScaleSize, which needs the
     * instance's context. As an AsyncTask, each instance can be executed only once, so every
     * compressImage call creates a new one.
     */
    class CompressFileTask extends AsyncTask<File, Void, Boolean> {

        private static final String TAG = "CompressFileTask";
        private int qualityStep = 10;//默认压缩递减步长
        /**
         * 1000 * 1024 = 1,024,000 bytes; this value stays whenever bestLength is not positive.
         */
        private long maxLength = 1000 * 1024;//默认最大输出文件大小，1M
        private boolean fixDegree = false;// 是否调整角度
        private File destFile;
        private Callback mCallback;

        public CompressFileTask(File destFile, long bestLength, int qualityStep, boolean fixDegree, Callback callback) {
            this.fixDegree = fixDegree;
            this.destFile = destFile;
            this.mCallback = callback;

            if (bestLength > 0) {
                maxLength = bestLength;
            }
            if (qualityStep > 0) {
                this.qualityStep = qualityStep;
            }
        }

        @Override
        protected Boolean doInBackground(File... files) {
            boolean result = false;
            // No input file returns false, which onPostExecute turns into a failure callback.
            if (files == null || files.length <= 0) {
                return result;
            }
            File file = files[0];
            float size = (float) (file.length()) / 1024;
            Log.d(TAG, "压缩前 ：" + size + "KB, file name : " + file.getAbsolutePath());
            // The target is the screen-fitted size read from the file's bounds. Because decodeFile
            // samples by whole-number factors, the decoded bitmap can still be larger than this
            // target.
            int[] bestScaleSize = calcBestScaleSize(file);
            if (bestScaleSize == null) {
                LogUtil.e(TAG, "compress image: bestScaleSize is null");
                return result;
            }

            Bitmap bmp = decodeFile(file, bestScaleSize[0], bestScaleSize[1]);
            if (bmp == null) {
                LogUtil.e(TAG, "decodeFile is null");
                return result;
            }

            // 根据exif信息选择是否调整图片角度
            if (fixDegree) {
                int degree = readPictureDegree(file.getAbsolutePath());
                LogUtil.d(TAG, "图片角度：" + degree);
                // Rotation happens after decoding, on the smaller bitmap. rotateBitmap recycles
                // the old bitmap when it creates a new one.
                if (degree != 0) {
                    bmp = rotateBitmap(degree, bmp);
                }
            }
            int quality = 100; // 初始压缩因子为100
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            do {
                // Clearing the buffer each pass makes every length check measure only that
                // attempt's output.
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                Log.e(TAG, "quality : " + quality + " ,length : " + baos.toByteArray().length / 1024 + "KB");
                quality -= qualityStep;
            } while (baos.toByteArray().length > maxLength && quality > 10);// 最小压缩因子为10，不然会失真看不清了

            // 和bitmap2file类似的保存方式
            try {
                // bytes2File handles IOException itself; this catch also logs other runtime
                // exceptions, such as a null destFile, and leaves the result false.
                result = bytes2File(baos.toByteArray(), destFile);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // Runs on the main thread after doInBackground. The logged size is that of the file as
            // just written.
            if (mCallback != null) {
                if (success) {
                    Log.d(TAG, "压缩后 ：" + destFile.length() / 1024 + "KB, file name : "
                            + destFile.getAbsolutePath());
                    mCallback.onCompressOK(destFile);
                } else {
                    mCallback.onCompressFailed("图片压缩失败");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before any background work starts.
            if (mCallback != null) {
                mCallback.onCompressPre();
            }
        }
    }

    /**
     * 计算适合屏幕分辨率的缩放尺寸，图片宽高都超过屏幕时按比例缩小
     */
    private int[] calcBestScaleSize(Bitmap src) {
        // Shrinks only when both width and height exceed the display, using the smaller ratio so
        // the result fits both. On a 1080x1920 display, 4000x3000 gives min(0.27, 0.64) = 0.27 and
        // a 1080x810 result. An image larger in only one direction, such as 4000x1000, keeps its
        // own size. A null bitmap returns null.
        if (src != null) {
            int[] scaleSize = new int[2];
            float width = src.getWidth();
            float height = src.getHeight();

            Log.d(TAG, "缩放前 ： width: " + src.getWidth() + ",height: " + src.getHeight());

            float screenWidth = DensityUtil.getDisplayWidth(context.getApplicationContext());
            float screenHeight = DensityUtil.getDisplayHeight(context.getApplicationContext());

            if (width > screenWidth && height > screenHeight) {
                float fixScale = Math.min(screenWidth / width, screenHeight / height);
                scaleSize[0] = (int) (width * fixScale);
                scaleSize[1] = (int) (height * fixScale);
            } else {
                scaleSize[0] = (int) width;
                scaleSize[1] = (int) height;
            }

            Log.d(TAG, "best size ： width: " + scaleSize[0] + ",height: " + scaleSize[1]);
            return scaleSize;
        }
        return null;
    }

    /**
     * Uses the same quality loop as CompressFileTask, but works on a bitmap already in memory. It
     * resizes through scaleBitmap instead of sampled decoding and applies no EXIF rotation.
     */
    class CompressTask extends AsyncTask<Bitmap, Void, Boolean> {
        private int qualityStep = 10;//默认压缩递减步长
        private long maxLength = 1000 * 1024;//默认最大输出文件大小，1M
        private File destFile;
        private Callback mCallback;

        public CompressTask(File destFile, long bestLength, int qualityStep, Callback callback) {
            this.destFile = destFile;
            this.mCallback = callback;

            if (bestLength > 0) {
                maxLength = bestLength;
            }
            if (qualityStep > 0) {
                this.qualityStep = qualityStep;
            }
        }

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            boolean result = false;
            if (bitmaps == null || bitmaps.length <= 0) {
                return result;
            }
            Bitmap bmp = bitmaps[0];
            int[] bestScaleSize = calcBestScaleSize(bmp);
            if (bestScaleSize == null) {
                if (mCallback != null) {
                    mCallback.onCompressFailed("图片压缩失败");
                }
                return result;
            }

            int bestWidth = bestScaleSize[0];
            int bestHeight = bestScaleSize[1];

            // The bitmap is replaced only when the screen-fitted size differs. scaleBitmap makes a
            // new bitmap and leaves the caller's one as it was.
            if (bestHeight != bmp.getHeight() || bestWidth != bmp.getWidth()) {
                bmp = scaleBitmap(bmp, bestWidth, bestHeight);
            }

            int quality = 100; // 初始压缩因子为100
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            do {
                // Reset before each attempt so the length check sees only the newest encoding; the
                // quality sequence matches CompressFileTask's loop.
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                Log.e(TAG, "quality : " + quality + " ,length : " + baos.toByteArray().length / 1024 + "KB");
                quality -= qualityStep;
            } while (baos.toByteArray().length > maxLength && quality > 10);// 最小压缩因子为10，不然会失真看不清了

            // 和bitmap2file类似的保存方式
            try {
                result = bytes2File(baos.toByteArray(), destFile);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (mCallback != null) {
                if (success) {
                    Log.d(TAG, "压缩后 ：" + destFile.length() / 1024 + "KB, file name : " + destFile.getAbsolutePath());
                    mCallback.onCompressOK(destFile);
                } else {
                    mCallback.onCompressFailed("图片压缩失败");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mCallback != null) {
                mCallback.onCompressPre();
            }
        }
    }

    /**
     * Called on the main thread when used through the tasks, in the order onCompressPre, then one
     * of onCompressOK or onCompressFailed. The early-exit paths of compressImage call only
     * onCompressFailed.
     */
    public interface Callback {
        void onCompressOK(File file);

        void onCompressFailed(String msg);

        void onCompressPre();
    }

    /**
     * 计算适合屏幕分辨率的缩放尺寸，图片宽高都超过屏幕时按比例缩小
     */
    private int[] calcBestScaleSize(File file) {
        // Same sizing rule as the bitmap version, but it reads only the file's bounds, so no
        // pixels are loaded. A null file returns null.
        if (file != null) {
            int[] scaleSize = new int[2];
            BitmapFactory.Options srcOpts = new BitmapFactory.Options();
            srcOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), srcOpts);
            float width = srcOpts.outWidth;
            float height = srcOpts.outHeight;

            Log.d(TAG, "缩放前 ： width: " + width + ",height: " + height);

            float screenWidth = DensityUtil.getDisplayWidth(context.getApplicationContext());
            float screenHeight = DensityUtil.getDisplayHeight(context.getApplicationContext());

            if (width > screenWidth && height > screenHeight) {
                float fixScale = Math.min(screenWidth / width, screenHeight / height);
                scaleSize[0] = (int) (width * fixScale);
                scaleSize[1] = (int) (height * fixScale);
            } else {
                scaleSize[0] = (int) width;
                scaleSize[1] = (int) height;
            }

            Log.d(TAG, "best size ： width: " + scaleSize[0] + ",height: " + scaleSize[1]);

            return scaleSize;
        }
        return null;
    }

    // 读取照片exif信息中的旋转角度
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation to 0, 90, 180 or 270. Mirrored or transposed orientations, a
        // missing tag and a read failure all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 重置 options 使其不要有那么多不用的参数
     */
    public static void resetOptions(BitmapFactory.Options options) {
        // Returns each listed field to a neutral value, so one Options object can be reused for
        // another decode without carrying over the earlier sample size, bounds-only flag,
        // densities or output size. On API 11 and above it also drops inBitmap and requests a
        // mutable result.
        options.inTempStorage = null;
        options.inDither = false;
        options.inScaled = false;
        options.inSampleSize = 1;
        options.inPreferredConfig = null;
        options.inJustDecodeBounds = false;
        options.inDensity = 0;
        options.inTargetDensity = 0;
        options.outWidth = 0;
        options.outHeight = 0;
        options.outMimeType = null;
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            options.inBitmap = null;
            options.inMutable = true;
        }
    }

    /**
     * 创建来QR图
     *
     * @param content         二维码内容
     * @param width           二维码宽度
     * @param height          二维码高度
     * @param characterSet    编码字符集
     * @param errorCorrection 糾錯等级
     * @param margin          空白边距
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, final int colorBlack, final int colorWhite) {

        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here; zero passes through to the encoder.
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so a null or empty
            // characterSet, errorCorrection or margin leaves ZXing's default for it.
            if (!TextUtils.isEmpty(characterSet)) {
                //字符转码格式设置
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                //容错率设置
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                //空白边距设置
                hints.put(EncodeHintType.MARGIN, margin);
            }
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    height, hints);

            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Pixels are stored row by row at index y * width + x, so with width 200 the module at
            // (5, 2) lands at 405. Set modules take colorBlack and the rest take colorWhite, so
            // any pair of colors can be used.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = colorBlack;
                    } else {
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }
            // ARGB_8888 keeps any alpha that the two chosen colors carry.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is logged and the method returns null.
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * 创建带Logo的二维码
     */
    public static Bitmap createQRCodeWithLogo(String url, int w, Bitmap logo) {
        try {
            // logo 区域的半宽和半高
            int logo_w = w / 8;
            int logo_h = w / 8;
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            // 设置UTF-8， 防止中文乱码
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 设置二维码四周白色区域the size of empty area around the code
            hst.put(EncodeHintType.MARGIN, "0");
            // 设置二维码容错级别为最高
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();
            // 生成二维码矩阵信息
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, w, w, hst);

            // The logo is first stretched to w x w; the matrix below then shrinks it to a 2*logo_w
            // square.
            logo = Bitmap.createScaledBitmap(logo, w, w, false);

            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转化为一维数组
            int[] pixels = new int[w * w];
            int halfW = width / 2;
            int halfH = height / 2;

            // 设置要把logo放在二维码的位置 - 中间
            Matrix m = new Matrix();
            // With w = 400 and logo_w = 50, sx = 100 / 400 = 0.25, so the logo becomes 100x100.
            float sx = (float) 2 * logo_w / logo.getWidth();
            float sy = (float) 2 * logo_h / logo.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            // 将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

            for (int y = 0; y < w; y++) {
                for (int x = 0; x < w; x++) {
                    // 该位置用于存放图片,半径为设置图片大小
                    if (x > halfW - logo_w && x < halfW + logo_w && y > halfH - logo_h && y < halfH + logo_h) {
                        pixels[y * width + x] = logo.getPixel(x - halfW + logo_w, y - halfH + logo_h);
                    } else {
                        // 所有黑点像素变为黑色
                        if (matrix.get(x, y)) {
                            pixels[y * w + x] = Color.BLACK;
                        }
                        // 所有白点像素变为白色, 如果不用透明代替
                        else {
                            pixels[y * w + x] = Color.WHITE;
                        }
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, w);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    // base64到bitmap
    public static Bitmap base64ToBitmap(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        byte[] bytes = null;
        // When a comma is present, only the text between the first and second comma is decoded.
        // This drops a header such as a data URI's "data:image/png;base64," prefix.
        if (base64Str.contains(",")) {
            bytes = android.util.Base64.decode(base64Str.split(",")[1], android.util.Base64.DEFAULT);
        } else {
            bytes = android.util.Base64.decode(base64Str, android.util.Base64.DEFAULT);
        }
        // decodeByteArray returns null when the bytes are not a readable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //旋转Bitmap
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Bitmap newBitmap = null;
        if (bitmap == null) {
            return newBitmap;
        }
        // createBitmap places the rotated result at the origin, and 90 or 270 degrees swap width
        // and height. An Error such as OutOfMemoryError is logged, and the source bitmap is then
        // returned unchanged.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Error e) {
            LogUtil.e(TAG, e);
        }
        if (newBitmap == null) {
            newBitmap = bitmap;
        }
        // The source is recycled only when a new bitmap replaced it, so the caller must use the
        // returned bitmap and drop the one it passed in.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    //旋转Bitmap
    public static Bitmap rotateBitmap(int angle, File file) {
        Bitmap newBitmap = null;
        if (file == null || !file.isFile() || !file.exists()) {
            return newBitmap;
        }
        // The file is decoded at full size with no sampling. It returns null for a missing path, a
        // directory or an undecodable file; the decoded bitmap is recycled once a rotated copy
        // exists.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return newBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Error e) {
            LogUtil.e(TAG, e);
        }
        if (newBitmap == null) {
            newBitmap = bitmap;
        }
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

}
