/*
 * Delivers success data as a list. convert takes the element class from the concrete subclass's
 * type argument, so a direct subclass BeanListCallback<X> parses a JSON array into List<X>.
 */
package com.prirevex.jxs.network.callback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.bean.BaseResponseBean;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class BeanListCallback<T> extends BeanCallback<List<T>> {

    private static final String TAG = "NestListCallback";

    public BeanListCallback(Context context) {
        super(context);
    }

    @Override
    protected List<T> convert(BaseResponseBean baseResponseBean) {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class) parameterizedType.getActualTypeArguments()[0];
        return JSONObject.parseArray(baseResponseBean.data, clazz);
    }

}
