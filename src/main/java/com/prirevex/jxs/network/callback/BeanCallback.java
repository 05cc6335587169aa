/*
 * Adapts ICallback to the app's response envelope. onPre may show the host activity's progress
 * dialog, parseResponseOnWorkThread parses the HTTP body into a BaseResponseBean, and onResponse
 * hides the dialog and routes by the bean's code. On success the data goes through convert, which
 * subclasses override, and then to onSuccess. The login and account-invalid codes are handled
 * here, and all other results reach onFailed.
 */
package com.prirevex.jxs.network.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.activity.BaseActivity;
import com.prirevex.jxs.activity.WritedOffActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BeanCallback<T> implements ICallback<BaseResponseBean> {
    private static final String TAG = "BeanCallback";

    protected boolean showProgressDialog;
    protected Context context;
    protected BaseActivity mBaseActivity;
    /**
     * Defaults to true, and the two shorter constructors pass true. When it is false, an un-login
     * code is not redirected and falls through to onFailed.
     */
    protected boolean autoLogin = true;

    public BeanCallback(Context context) {
        this(context, false);
    }

    public BeanCallback(Context context, boolean showProgressDialog) {
        this(context, showProgressDialog, true);
    }

    public BeanCallback(Context context, boolean showProgressDialog, boolean autoLogin) {
        this.context = context;
        this.showProgressDialog = showProgressDialog;
        this.autoLogin = autoLogin;
        // Only a BaseActivity context enables progress dialogs. With any other context
        // mBaseActivity stays null and every dialog call is skipped.
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
    }

    @Override
    public BaseResponseBean parseResponseOnWorkThread(Call call, Response response) {
        String url = call.request().url().toString().split("\\?")[0];
        // okhttp counts only 2xx statuses as successful. Any other status closes the body and
        // returns null, which onResponse reports as onFailed(null).
        if (!response.isSuccessful()) {
            response.body().close();
            return null;
        }
        BaseResponseBean baseResponseBean = new BaseResponseBean();
        try {
            // If parsing the body throws, the empty bean built above is returned instead of null;
            // a body that cannot be read gives null, as a transport failure does.
            baseResponseBean = JSONObject.parseObject(response.body().string(), BaseResponseBean.class);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            if (e instanceof IOException) baseResponseBean = null;
        } finally {
            response.body().close();
        }
        return baseResponseBean;
    }

    @Override
    public void onResponse(BaseResponseBean baseResponseBean) {
        if (mBaseActivity != null) {
            mBaseActivity.dismissProgressDialog();
        }
        if (baseResponseBean == null) {
            onFailed(null);
            return;
        }
        if (BaseResponseBean.Code.SUCCESS.equals(baseResponseBean.code)) {
            T t = null;
            // An empty or null data string gives onSuccess(null) without calling convert.
            if (TextUtils.isEmpty(baseResponseBean.data)) {
                onSuccess(null);
            } else {
                boolean success = true;
                try {
                    t = convert(baseResponseBean);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                    success = false;
                }
                // onSuccess runs outside the try, so an exception thrown by the subclass
                // propagates instead of being reported as onFailed(null).
                if (success) {
                    onSuccess(t);
                } else {
                    onFailed(null);
                }
            }
        } else if (BaseResponseBean.Code.USER_UN_LOGIN.equalsIgnoreCase(baseResponseBean.code) && autoLogin) {
            // No callback is made here: the stored user info is cleared and login is opened. With
            // autoLogin false this branch is skipped and the code ends in onFailed.
            UserInfoHelper.getInstance().reset();
            LoginHelper.getInstance().gotoLogin(null);
        } else if (BaseResponseBean.Code.USER_INVALID.equalsIgnoreCase(baseResponseBean.code)) {
            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added; the caller gets no callback.
            Intent intent = new Intent(AppContext.getContext(), WritedOffActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } else {
            onFailed(baseResponseBean);
        }
    }

    protected T convert(BaseResponseBean baseResponseBean) {
        // Reads the type argument declared on the concrete subclass's superclass, so that subclass
        // must extend BeanCallback directly with a plain class; for example new
        // BeanCallback<X>(ctx){...} parses data into an X. A parameterized argument makes the cast
        // throw, which onResponse turns into onFailed(null).
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class) parameterizedType.getActualTypeArguments()[0];
        return (T) JSONObject.parseObject(baseResponseBean.data, clazz);
    }


    /**
     * Subclasses may override this. A null argument means the status, body or conversion failed
     * and a fixed message is shown; otherwise the server's message is toasted.
     */
    public void onFailed(BaseResponseBean baseResponseBean) {
        if (baseResponseBean == null) {
            ToastUtil.showToast("数据解析错误");
        } else {
            ToastUtil.showToast(baseResponseBean.message);
        }
    }

    @Override
    public void onError(Call call, IOException e) {
        if (mBaseActivity != null) {
            mBaseActivity.dismissProgressDialog();
        }
        LogUtil.e(TAG, e);
    }

    public abstract void onSuccess(T data);

    @Override
    public void onPre() {
        if (showProgressDialog && mBaseActivity != null && !mBaseActivity.isFinishing()) {
            mBaseActivity.showProgressDialog();
        }
    }
}
