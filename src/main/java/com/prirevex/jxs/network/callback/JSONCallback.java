/*
 * Delivers success data as a fastjson JSONObject without reflection, so subclasses need no type
 * argument. The constructor that takes the progress-dialog flag still enables auto-login.
 */
package com.prirevex.jxs.network.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.bean.BaseResponseBean;

public abstract class JSONCallback extends BeanCallback<JSONObject> {

    private static final String TAG = "JSONCallback";

    public JSONCallback(Context context) {
        super(context);
    }

    public JSONCallback(Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
    }

    /**
     * 将data部分的数据转换为JSONObject
     */
    @Override
    protected JSONObject convert(BaseResponseBean baseResponse) {
        // Malformed data throws here, and onResponse reports it as onFailed(null).
        return JSON.parseObject(baseResponse.data);
    }
}
