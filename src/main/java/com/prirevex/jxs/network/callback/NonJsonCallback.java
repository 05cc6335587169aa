/*
 * Delivers the success data string unchanged, without parsing. onResponse still gives
 * onSuccess(null) when that string is empty.
 */
package com.prirevex.jxs.network.callback;

import android.content.Context;

import com.prirevex.jxs.bean.BaseResponseBean;

public abstract class NonJsonCallback extends BeanCallback<String> {
    private static final String TAG = "JSONCallback";

    public NonJsonCallback(Context context) {
        super(context);
    }

    public NonJsonCallback(Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
    }

    @Override
    protected String convert(BaseResponseBean baseResponseBean) {
        return baseResponseBean.data;
    }
}
