/*
 * Links third-party platform accounts to the user. weixinAuth gets the user's WEIXIN profile
 * through the Umeng share SDK and logs in with it through LoginHelper.doLogin. checkTbAuth and
 * checkPddAuth ask the server for the current auth status. If authorized, they store 1 in
 * UserInfoHelper and call onSuccess. Otherwise they show a reminder dialog whose button either
 * opens the returned auth URL in a browser (PDD) or runs Baichuan login and then opens the URL in
 * a Baichuan trade page (TAOBAO).
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.LoginRequestBean;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.CommonDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformAuthHelper {

    private static final String TAG = "PlatformAuthHelper";

    public static void weixinAuth(Context context) {
        UMShareAPI umShareAPI = UMShareAPI.get(AppContext.getContext());
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        // When WEIXIN is not installed, the user sees a toast and no auth request is made.
        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showToast("请先安装微信");
            return;
        }

        UMShareAPI.get(AppContext.getContext()).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d(TAG, "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null or empty profile map ends the flow silently, with no login attempt.
                if (map != null && map.size() > 0) {
                    LoginRequestBean requestBean = new LoginRequestBean();
                    requestBean.loginType = LoginHelper.LoginType.WECHAT.code;
                    // Each field is copied from the profile map by key; a missing key leaves that
                    // field null.
                    requestBean.openId = map.get("openid");
                    requestBean.nickName = map.get("name");
                    requestBean.avatar = map.get("iconurl");
                    requestBean.unionId = map.get("uid");
                    requestBean.gender = map.get("gender");
                    requestBean.province = map.get("province");
                    LoginHelper.doLogin(context, requestBean, null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors here and cancellations below are only logged, and the caller gets no
                // signal.
                LogUtil.d(TAG, "onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d(TAG, "onCancel");
            }
        });
    }

    @Deprecated
    public static boolean isTbAuthored() {
        int tbAuth = UserInfoHelper.getInstance().getTbAuth();
        // Only a cached value of exactly 1 means authorized; 0 or any other value returns false.
        return tbAuth == 1;
    }

    @Deprecated
    public static boolean isPddAuthored() {
        int pddAuth = UserInfoHelper.getInstance().getPddAuth();
        return pddAuth == 1;
    }

    @Deprecated
    public static boolean isWxAuthored() {
        int wxAuth = UserInfoHelper.getInstance().getWxAuth();
        return wxAuth == 1;
    }

    /**
     * 登录淘宝账号并打开授权页面
     * @param activity
     * @param authorityUrl
     */
    public static void showTbLogin(final Activity activity, final String authorityUrl, final AuthCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // On login success the auth page opens but callback is never told; only a login failure
        // reaches the caller.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickname) {
                AlibcLogin.getInstance().getSession();
                openTbUrl(activity, authorityUrl);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtil.d(TAG, "failure--> errCode: " + errCode + ", errMsg: " + errMsg);
                if (callback != null) {
                    callback.onFail("打开淘宝登录页面失败");
                }
            }
        });
    }

    /**
     * 打开淘宝授权页面
     * @param activity
     * @param authorityUrl
     */
    public static void openTbUrl(Activity activity, String authorityUrl) {
        // 页面打开方式，默认，H5，Native
        AlibcShowParams showParams = new AlibcShowParams();
        // 设置自定义taokeParams
        AlibcTaokeParams taoKeParams = new AlibcTaokeParams("","","");
        Map<String, String> trackParams = new HashMap<>();

        // Opens the auth URL with fresh web clients, default show parameters, empty taoke values
        // and empty tracking parameters; the trade outcome is only logged and reaches no callback.
        AlibcTrade.openByUrl(activity, "", authorityUrl,
                null, new WebViewClient(), new WebChromeClient(), showParams, taoKeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.d(TAG, "openTbUrl onFailure: " + msg);
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        LogUtil.d(TAG, "openTbUrl onTradeSuccess: " + JSON.toJSONString(tradeResult));
                    }
                });

    }

    /**
     * 检查拼多多授权情况
     */
    public static void checkPddAuth(Context context, final AuthCallback authCallback) {
        HttpUtil.get(Url.USER_AUTH_URL_PDD, null, new JSONCallback(context, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // A null reply is reported as a failure with a fixed message.
                if (data == null) {
                    if (authCallback != null) {
                        authCallback.onFail("查询拼多多授权状态失败");
                    }
                    return;
                }

                // 授权状态，1-已授权
                int pddAuth = data.getIntValue("authStatusPdd");
                if (pddAuth == 1) {
                    // Caches the flag so later isPddAuthored calls return true without asking the
                    // server.
                    UserInfoHelper.getInstance().setPddAuth(1);
                    if (authCallback != null) {
                        authCallback.onSuccess();
                    }
                } else {
                    String authUrl = data.getString("authUrl");
                    // Not authorized and no URL to authorize with: fail instead of showing a
                    // dialog that could do nothing.
                    if (TextUtils.isEmpty(authUrl)) {
                        if (authCallback != null) {
                            authCallback.onFail("查询拼多多授权状态失败");
                        }
                        return;
                    }
                    // After the browser opens, authCallback is not called; the caller learns the
                    // new status only from a later check.
                    showRemindAuthDialog(context, Platform.PDD.id, () -> AppUtil.openBrowser(authUrl, true));
                }
            }
        });
    }

    /**
     * 检查淘宝授权情况
     */
    public static void checkTbAuth(Activity activity, final AuthCallback authCallback) {
        HttpUtil.get(Url.USER_AUTH_URL, null, new JSONCallback(activity, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    if (authCallback != null) {
                        authCallback.onFail("查询淘宝授权状态失败");
                    }
                    return;
                }
                // 授权状态，1-已授权
                int tbAuth = data.getIntValue("authStatus");
                // Same flow as the PDD check but with the "authStatus" field and the TAOBAO id.
                if (tbAuth == 1) {
                    UserInfoHelper.getInstance().setTbAuth(1);
                    if (authCallback != null) {
                        authCallback.onSuccess();
                    }
                } else {
                    String authUrl = data.getString("authUrl");
                    if (TextUtils.isEmpty(authUrl)) {
                        if (authCallback != null) {
                            authCallback.onFail("查询淘宝授权信息失败");
                        }
                        return;
                    }
                    // authCallback is passed down so that a failed Baichuan login still reaches
                    // the caller.
                    showRemindAuthDialog(activity, Platform.TAOBAO.id, () -> showTbLogin(activity, authUrl, authCallback));
                }
            }
        });
    }

    /**
     * Chooses the layout by platform id; any id other than TAOBAO or PDD returns with no dialog,
     * and the runnable never runs.
     */
    private static void showRemindAuthDialog(Context context, int authType, Runnable runnable) {
        int layoutId = 0;
        if (Platform.TAOBAO.id == authType) {
            layoutId = R.layout.dialog_tb_auth;
        } else if (Platform.PDD.id == authType) {
            layoutId = R.layout.dialog_pdd_auth;
        } else {
            return;
        }
        Dialog dialog = new CommonDialog.Builder(context).setBackground(new ColorDrawable(Color.TRANSPARENT))
                .create();
        // Both layouts need views with the ids iv_close and btn_auth_pdd, because the results of
        // findViewById are used without a null check.
        dialog.setContentView(layoutId);
        // Touching outside does not dismiss the dialog, so the user has to close it or press the
        // auth button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_auth_pdd).setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so it is gone before a login screen
            // or browser takes over.
            dialog.dismiss();
            if (runnable != null) {
                runnable.run();
            }
        });
        dialog.show();
    }


    public interface AuthCallback {
        void onSuccess();

        void onFail(String errorMessage);
    }
}
