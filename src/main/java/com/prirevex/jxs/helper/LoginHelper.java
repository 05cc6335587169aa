/*
 * Coordinates sign-in: it opens the login or bind-phone screens, starts WeChat or Alipay
 * authorization, posts the login request, and reports the outcome as LOGIN_SUCCESS or LOGIN_FAILED
 * MessageEvents on EventBus. A single lazily created instance registers itself on EventBus so it
 * can run an action deferred by checkLogin once login succeeds. Page data for a third-party login
 * is parked in authExtras by loginByWechat or loginByAlipay and picked up by doLogin, which
 * attaches it to the result event; because doLogin is static, it reaches that state through
 * getInstance.
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.prirevex.jxs.activity.LoginActivity;
import com.prirevex.jxs.activity.LoginTypeSelectActivity;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.LoginRequestBean;
import com.prirevex.jxs.bean.LoginResponseBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;

/**
 * 登录、绑定手机号
 */
public class LoginHelper {

    private static final String TAG = "LoginHelper";

    private static LoginHelper helper;

    /**
     * checkLogin 未登录时等待登录成功后执行的操作
     */
    private Runnable pendingAction;

    /**
     * 第三方授权登录时的页面数据，随该次登录的结果事件送回，登录发出后即清除
     */
    private Bundle authExtras;

    private LoginHelper() {
        // Registering in the constructor means the single instance receives login events from the
        // first getInstance call on.
        EventBus.getDefault().register(this);
    }

    public static LoginHelper getInstance() {
        if (helper == null) {
            synchronized (LoginHelper.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building another instance and registering it on EventBus again.
                if (helper == null) {
                    helper = new LoginHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 打开登录页面，extras随登录结果事件送回
     */
    public void gotoLogin(Bundle extras) {
        LoginTypeSelectActivity.open(BizType.LOGIN, extras);
    }

    /**
     * 打开绑定手机号页面
     */
    public void bindPhone(Bundle extras) {
        LoginTypeSelectActivity.open(BizType.BIND_PHONE, extras);
    }

    /**
     * 已登录时直接执行action，否则先登录，登录成功后再执行
     */
    public void checkLogin(Bundle extras, Runnable action) {
        // A non-empty stored token counts as logged in; nothing else is checked here.
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken())) {
            if (action != null) {
                action.run();
            }
            return;
        }
        // Only one deferred action is kept: a second checkLogin before the first login ends
        // replaces the earlier action, which then never runs.
        pendingAction = action;
        gotoLogin(extras);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(MessageEvent event) {
        // Read into a local so the field can be cleared before the action runs; an action that
        // calls checkLogin again can then leave its own pendingAction in place.
        Runnable action = pendingAction;
        switch (event.getEvent()) {
            case LOGIN_SUCCESS:
                pendingAction = null;
                if (action != null) {
                    action.run();
                }
                break;
            // Cancel and failure drop the deferred action, so the caller must call checkLogin
            // again; other events leave it untouched.
            case LOGIN_CANCEL:
            case LOGIN_FAILED:
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    /**
     * 手机号登录或绑定手机号（本机号码验证）
     */
    public void onekeyAction(Context context, BizType bizType, Bundle extras) {
        Intent intent = new Intent(context, LoginActivity.class);
        // bizType goes as the enum name string, e.g. "BIND_PHONE", and extras go under "extra"
        // only when non-null.
        intent.putExtra("bizType", bizType.name());
        if (extras != null) {
            intent.putExtra("extra", extras);
        }
        context.startActivity(intent);
    }

    /**
     * 微信授权登录
     */
    public void loginByWechat(Context context, Bundle extras) {
        // Kept until the next doLogin; a second loginByWechat or loginByAlipay before then
        // overwrites it.
        authExtras = extras;
        PlatformAuthHelper.weixinAuth(context);
    }

    /**
     * 支付宝授权登录：服务端签名的authInfo调起支付宝授权，再以auth_code登录
     */
    public void loginByAlipay(Context context, Bundle extras) {
        authExtras = extras;
        // The cast throws ClassCastException for a Context that is not an Activity, which AuthTask
        // needs.
        Activity activity = (Activity) context;
        HttpUtil.get(Url.USER_AUTH_URL + "/alipay", null, new JSONCallback(context, true) {
            @Override
            public void onSuccess(JSONObject data) {
                String authInfo = data == null ? null : data.getString("authInfo");
                if (TextUtils.isEmpty(authInfo)) {
                    onFailed(null);
                    return;
                }
                // authV2 blocks until the user leaves Alipay, so it runs on the io scheduler.
                Observable.just(authInfo).map(info -> new AuthTask(activity).authV2(info, true))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(authResult -> {
                            LogUtil.d(TAG, JSON.toJSONString(authResult));
                            String result = authResult.get("result");
                            // result is a query-style string; prefixing "?" lets Uri parse it,
                            // e.g. "success=true&auth_code=abc" yields "abc".
                            String authCode = TextUtils.isEmpty(result) ? null : Uri.parse("?" + result).getQueryParameter("auth_code");
                            // 9000 is Alipay's success status; any other status (e.g. cancel) ends here.
                            if (TextUtils.equals(authResult.get("resultStatus"), "9000") && !TextUtils.isEmpty(authCode)) {
                                // Only this branch reaches doLogin; on any other status no result
                                // event is posted, and authExtras stays set until a later doLogin.
                                LoginRequestBean requestBean = new LoginRequestBean();
                                requestBean.loginType = LoginType.ALIPAY.code;
                                requestBean.code = authCode;
                                // Null extras make doLogin fall back to the Bundle saved at the
                                // start of loginByAlipay.
                                doLogin(context, requestBean, null);
                            }
                        }, throwable -> LogUtil.e(TAG, throwable));
            }
        });
    }

    /**
     * 登录，成功后保存登录信息并发送LOGIN_SUCCESS，失败发送LOGIN_FAILED
     *
     * @param extras 随登录结果事件送回的数据，为null时取第三方授权登录时传入的数据
     */
    public static void doLogin(Context context, LoginRequestBean requestBean, Bundle extras) {
        final Bundle eventData = extras != null ? extras : getInstance().authExtras;
        // Cleared before the request, so one login's page data never rides on a later login's
        // result events.
        getInstance().authExtras = null;
        HttpUtil.post(Url.LOGIN, (JSONObject) JSON.toJSON(requestBean), new BeanCallback<LoginResponseBean>(context, true, false) {
            @Override
            public void onSuccess(LoginResponseBean data) {
                // A response without a token counts as a failure and so posts LOGIN_FAILED through
                // onFailed below.
                if (data == null || TextUtils.isEmpty(data.token)) {
                    onFailed(null);
                    return;
                }
                // The token goes first: user info is stored under a key built from it.
                UserInfoHelper.getInstance().setToken(data.token);
                UserInfoHelper.getInstance().setUserInfo(data.loginInfo);
                // Posted only after setToken and setUserInfo, so subscribers, including the
                // pending action run by onMainThreadEvent, run after both calls.
                EventBus.getDefault().post(new MessageEvent(Event.LOGIN_SUCCESS, eventData));
            }

            @Override
            public void onFailed(BaseResponseBean baseResponseBean) {
                super.onFailed(baseResponseBean);
                // eventData is fixed when doLogin starts, so success and both failure paths carry
                // the same Bundle.
                EventBus.getDefault().post(new MessageEvent(Event.LOGIN_FAILED, eventData));
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                EventBus.getDefault().post(new MessageEvent(Event.LOGIN_FAILED, eventData));
            }
        });
    }

    /**
     * 业务类型：登录、绑定手机号
     */
    public enum BizType {
        LOGIN,
        BIND_PHONE
    }

    /**
     * 登录方式，code为登录接口的loginType
     */
    public enum LoginType {
        /**
         * These codes are what the login request sends as loginType; only ALIPAY's is used in this
         * class.
         */
        WECHAT(1),
        ALIPAY(2),
        PHONE(3);

        public final int code;

        LoginType(int code) {
            this.code = code;
        }
    }
}
