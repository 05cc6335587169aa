/*
 * Sends HTTP requests through one lazily created, shared OkHttp client: blocking and
 * callback-based GET, JSON POST, and multipart file upload. Each public request method rejects a
 * blank URL, calls the callback's onPre, merges the app-wide common parameters into the caller's
 * parameters, and attaches the user token plus common headers before sending. For asynchronous
 * calls, the callback parses the response on OkHttp's worker thread, and the parsed result or the
 * failure is then handed to the callback on the main thread through a Handler. Two public helpers
 * build query strings and URL-decode text.
 */
package com.prirevex.jxs.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.ICallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Desc 网络请求工具类
 */
public class HttpUtil {

    private static final String TAG = "HttpEngine";
    private static HttpUtil mhHttpUtil;
    /**
     * Name of the multipart form field that carries the URL-encoded JSON parameters in postFile.
     */
    private static final String KEY_PARAMS = "reqData";
    private static final String CODE_UTF8 = "utf-8";

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    private OkHttpClient mOkHttpClient;

    private Handler mHandler;

    private HttpUtil() {
        // Connections give up after 10 seconds; a read waits up to 60 seconds for data.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so every onError and onResponse delivery runs on the UI
        // thread, whichever OkHttp thread finished the call.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static HttpUtil getInstance() {
        if (mhHttpUtil == null) {
            synchronized (HttpUtil.class) {
                if (mhHttpUtil == null) {
                    mhHttpUtil = new HttpUtil();
                }
            }
        }
        return mhHttpUtil;
    }

    /**
     * 同步 get 请求
     */
    public static BaseResponseBean getSync(String url, Map<String, Object> params) throws IOException {
        // A null or empty URL throws NullPointerException before any request is built.
        checkUrl(url);
        Request.Builder builder = new Request.Builder().get();
        addHeaders(builder);
        if (params == null) {
            params = new HashMap<>(1);
        }
        // The caller's map is modified in place, and a common parameter overwrites a caller entry
        // with the same key.
        params.putAll(AppContext.getCommonParams());
        url = concatParams(url, params);
        Request request = builder.url(url).build();
        // execute() blocks the calling thread until the response arrives; an IOException from the
        // network propagates to the caller instead of producing null.
        Response response = getInstance().mOkHttpClient.newCall(request).execute();

        if (response != null) {
            if (!response.isSuccessful()) {
                LogUtil.e(TAG,
                        String.format("Sign oss content failed,code: %s, msg: %s", response.code(),
                                response.message()));
                // A non-2xx status, an empty body and a JSON parse failure are all logged and
                // reported as a null result, so callers cannot tell them apart.
                return null;
            }
            ResponseBody body = response.body();
            if (body == null) {
                LogUtil.e(TAG, "Sign oss content failed,the response body is null");
                return null;
            }
            try {
                return JSON.parseObject(body.string(), BaseResponseBean.class);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return null;
    }

    /**
     * get请求 异步回调
     */
    public static void get(String url, Map<String, Object> params, ICallback callback) {
        checkUrl(url);
        if (callback != null) {
            callback.onPre();
        }
        Request.Builder builder = new Request.Builder().get();
        addHeaders(builder);
        if (params == null) {
            params = new HashMap<>(1);
        }
        params.putAll(AppContext.getCommonParams());
        url = concatParams(url, params);
        Request request = builder.url(url).build();
        // Only the request is built here; the reply reaches the callback later, on the main
        // thread, through enqueue.
        enqueue(request, callback);
    }

    /**
     * Post 请求，异步回调
     */
    public static void post(String url, JSONObject params, ICallback callback) {
        checkUrl(url);
        if (callback != null) {
            callback.onPre();
        }
        if (params == null) {
            params = new JSONObject(1);
        }
        // The common parameters go into the JSON body rather than the query string, and they
        // overwrite any caller key with the same name.
        params.putAll(AppContext.getCommonParams());
        Request.Builder builder = new Request.Builder();
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), params.toJSONString());

        builder.post(body);
        addHeaders(builder);
        Request request = builder.url(url).build();
        enqueue(request, callback);
    }

    private static String formatData(String data) {
        String formatData = null;
        try {
            // Returns null if UTF-8 is not supported. Otherwise, for example, a space becomes "+"
            // and "{" becomes "%7B".
            formatData = URLEncoder.encode(data, CODE_UTF8);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("formatData error", e);
        }
        return formatData;
    }

    /**
     * Post 请求，异步回调
     */
    public static void postFile(String url, JSONObject params, File file, ICallback callback) {
        checkUrl(url);
        if (callback != null) {
            callback.onPre();
        }
        if (params == null) {
            params = new JSONObject();
        }
        // Same merge as in post, so the common parameters appear in both the form field and the
        // raw JSON part below.
        params.putAll(AppContext.getCommonParams());

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart(KEY_PARAMS, formatData(params.toJSONString()));

        // MEDIA_TYPE_JPEG 是上传的文件类型。
        RequestBody body = RequestBody.create(MEDIA_TYPE_JPEG, file);
        // The part is declared image/jpeg whatever the file's actual type or extension.
        String fileName = file.getName();
        // 参数分别为， 请求key ，文件名称 ， RequestBody
        builder.addFormDataPart("file", fileName, body);
        // This part has no form-data name, so the server receives the same parameters once
        // URL-encoded under reqData and once as plain JSON.
        builder.addPart(RequestBody.create(MediaType.parse("application/json"), params.toJSONString()));

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(builder.build());
        addHeaders(requestBuilder);
        Request request = requestBuilder.build();
        enqueue(request, callback);

    }

    /**
     * 添加请求头
     */
    private static void addHeaders(Request.Builder builder) {
        if (builder != null) {
            // The token header is sent only when a non-empty token exists; anonymous requests
            // carry only the common headers.
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken())) {
                builder.addHeader("token", UserInfoHelper.getInstance().getToken());
            }

            for (Map.Entry<String, String> entry : AppContext.getCommonHeaders().entrySet()) {
                // addHeader appends rather than replaces, so a common header named "token" would
                // be sent alongside the user token.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 检查 url是否合法
     */
    private static void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("Url can not be blank");
        }
    }

    private static void enqueue(Request request, ICallback callback) {
        getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are always posted; the null check on the callback happens inside the
                // runnable on the main thread.
                HttpUtil.getInstance().postFailureResult(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    // Parsing runs on OkHttp's worker thread, so the callback can do heavy work
                    // there. Whatever object it returns is passed unchanged to onResponse on the
                    // main thread. With no callback, the response is neither read nor passed on.
                    Object result = callback.parseResponseOnWorkThread(call, response);
                    HttpUtil.getInstance().postSuccessResult(callback, call, result);
                }
            }
        });
    }

    private void postFailureResult(final ICallback callback, final Call call,
                                   final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e);
                }
            }
        });
    }

    private void postSuccessResult(final ICallback callback, final Call call,
                                   final Object response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * 将params中的参数，拼接到url中。
     *
     * @param baseUrl 原url
     */
    public static String concatParams(String baseUrl, Map<String, Object> params) {

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are left out entirely rather than sent as an empty or "null"
                // parameter.
                if (entry.getValue() == null) {
                    continue;
                }

                // Uri自动处理了字符编码
                builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }

        // Pairs follow the map's iteration order, which for a HashMap is not insertion order.
        return builder.toString();
    }

    /**
     * url解码
     */
    public static String urlDecode(String content) {
        if (!StringUtil.isEmpty(content)) {
            try {
                // Decodes "%XX" escapes and turns "+" into a space, so "a%2Bb+c" becomes "a+b c".
                // A malformed escape leaves the input unchanged; empty or null input is returned
                // as is.
                content = URLDecoder.decode(content, CODE_UTF8);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LogUtil.e("urlDecode error", e);
            }
        }
        return content;
    }

}
