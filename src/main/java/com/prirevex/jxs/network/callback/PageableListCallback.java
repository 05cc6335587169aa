/*
 * Delivers one page of results. convert reads the paging counters and the inner data array from
 * the data object into a Pageable, taking the element type from the concrete subclass's type
 * argument.
 */
package com.prirevex.jxs.network.callback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;

import java.lang.reflect.ParameterizedType;

public abstract class PageableListCallback<T> extends BeanCallback<Pageable<T>> {

    private static final String TAG = "NestListCallback";

    public PageableListCallback(Context context) {
        super(context);
    }

    public PageableListCallback(Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
    }

    @Override
    protected Pageable<T> convert(BaseResponseBean baseResponseBean) {
        Pageable<T> pageable = new Pageable<T>();
        // Malformed data throws here, and onResponse reports it as onFailed(null).
        JSONObject dataJson = JSONObject.parseObject(baseResponseBean.data);
        // getIntValue yields 0 for a missing key, so absent counters read as 0 instead of failing.
        pageable.pageNo = dataJson.getIntValue("pageNo");
        pageable.pageSize = dataJson.getIntValue("pageSize");
        pageable.totalCount = dataJson.getIntValue("totalCount");

        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class) parameterizedType.getActualTypeArguments()[0];
        pageable.data = JSONObject.parseArray(dataJson.getString("data"), clazz);

        return pageable;
    }
}
