package com.prirevex.jxs.network.callback;

import android.content.Context;

/**
 * JSON callback for uploads that adds a progress hook on top of the usual JSON handling.
 */
public abstract class PostFilesCallback extends JSONCallback {

    private static final String TAG = "PostFilesCallback";

    public PostFilesCallback(Context context) {
        super(context);
    }

    /**
     * 上传文件进度
     *
     * @param currentLength 当前上传的长度
     * @param totalLength   文件总长度
     * @param progress      上传进度
     */
    public abstract void onProgress(long currentLength, long totalLength, int progress);


}
