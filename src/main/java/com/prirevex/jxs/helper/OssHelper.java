/*
 * Uploads image files to an OSS bucket and hands back a URL made from the object key. A lazily
 * created singleton holds one OSS client, and that client gets each request signature by sending
 * the content to be signed to the app server at Url.OSS_SIGN. uploadImage reads bucketName and
 * path when it runs, so set them before uploading. The object key takes the form path/type
 * value/yyyyMMdd/file name, and the returned URL is host + "/" + key. The result arrives
 * asynchronously through UploadImageCallback.
 */
package com.prirevex.jxs.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: OssHelper
 * @Description: 图片OSS上传
 */
public class OssHelper {

    private static final String TAG = OssHelper.class.getSimpleName();

    /**
     * Created on the first getInstance call; building it also builds the OSS client through init.
     */
    private static OssHelper ossHelper;
    private OSS oss;
    /**
     * Null until setBucketName is called; it goes unchanged into every PutObjectRequest.
     */
    private String bucketName;
    private String host = "https://cdn.example";
    private String path;

    private OssHelper() {
        init();
    }

    public static OssHelper getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building a client.
        if (ossHelper == null) {
            synchronized (OssHelper.class) {
                if (ossHelper == null) {
                    ossHelper = new OssHelper();
                }
            }
        }
        return ossHelper;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setPath(String path) {
        this.path = path;
        // A null or empty path falls back to "kingdom/user", so a GROUP upload of a.jpg gets the
        // key kingdom/user/robotmsg/<yyyyMMdd>/a.jpg.
        if (TextUtils.isEmpty(path)) {
            this.path = "kingdom/user";
        }
    }

    private void init() {
        // The SDK calls signContent with the string it needs signed, and the server's signature is
        // returned in its place; HttpUtil.getSync blocks the calling thread until the server
        // replies.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("content", content);

                    BaseResponseBean responseBean = HttpUtil.getSync(Url.OSS_SIGN, params);
                    // A null response, any code other than "SUCCESS" or empty data all return
                    // null, which means no signature.
                    if (responseBean == null || !"SUCCESS".equals(responseBean.code) ||
                            TextUtils.isEmpty(responseBean.data)) {
                        return null;
                    }

                    JSONObject jsonObject = JSON.parseObject(responseBean.data);
                    if (jsonObject == null) {
                        return null;
                    }
                    jsonObject.getString("accessKeyId");
                    jsonObject.getString("accessKeySecret");
                    // Only the "signature" field becomes the result.
                    return jsonObject.getString("signature");
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                    return null;
                }
            }
        };

        // The endpoint is read from the system property Url.SERVER_PROPERTY and uses the fixed
        // default when that property is unset.
        oss = new OSSClient(AppContext.getContext(), System.getProperty(Url.SERVER_PROPERTY, "http://oss-cn-hangzhou.aliyuncs.com/"), credentialProvider);
    }

    /**
     * 上传图片到OSS
     *
     * @param imageType 上传的图片类型
     * @param file      图片文件
     */
    public void uploadImage(ImageType imageType, File file, UploadImageCallback uploadImageCallback) {
        // Validation runs before any network work: the image type is checked first, then the
        // file's existence, and each failure reports onFailed at once, on the caller's thread.
        if (imageType == null) {
            uploadImageCallback.onFailed(new IllegalArgumentException("Image type can not be null"));
            return;
        }

        if (file == null || !file.exists()) {
            if (uploadImageCallback != null) {
                uploadImageCallback.onFailed(new FileNotFoundException());
            }
            return;
        }
        // The key is fixed here with the current path and today's date, so a later setPath does
        // not affect an upload already started.
        String objectKey = generateObjectKey(imageType, file.getName());

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, objectKey, file.getAbsolutePath());
        //设置上传过程回调
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) { }
        });

        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.d(TAG, JSON.toJSONString(result));
                // The URL comes from the key that was sent, not from anything in the
                // PutObjectResult.
                String imageUrl = generateUrl(objectKey);
                if (uploadImageCallback != null) {
                    uploadImageCallback.onSuccess(imageUrl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (uploadImageCallback != null) {
                    // The client exception is reported when present; the service exception is used
                    // only when no client exception was given.
                    uploadImageCallback.onFailed(clientException == null ? serviceException : clientException);
                }
            }
        });
    }

    /**
     * Example: path "kingdom/user", GOODS and "b.png" give
     * kingdom/user/robotapply/<yyyyMMdd>/b.png, where the date is formatted by TimeUtils from the
     * current time.
     */
    private String generateObjectKey(ImageType imageType, String fileName) {
        // 使用当日日期的文件夹
        String dateStr = TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd", true);
        return path + "/" + imageType.value + "/" + dateStr + "/" + fileName;
    }

    /**
     * Public so callers can rebuild the URL of a key they already have.
     */
    public String generateUrl(String objectKey) {
        return host + "/" + objectKey;
    }

    public enum ImageType {
        // 社群图片
        GROUP("robotmsg"),
        // 商品图片
        GOODS("robotapply");

        /**
         * Used as the folder segment of the object key.
         */
        public String value;
        ImageType(String value) {
            this.value = value;
        }
    }

    public interface UploadImageCallback {
        void onSuccess(String imageUrl);
        void onFailed(Exception e);
    }
}
