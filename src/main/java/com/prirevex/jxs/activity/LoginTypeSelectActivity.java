/*
 * Shows the screen where the user picks WeChat, Alipay or one-key login, or opens the privacy and
 * registration agreements. open starts it from the application context with a bizType name and an
 * optional extras bundle. initParameters turns these back into the bizType and bundle fields,
 * which initData and the click handler pass to LoginHelper. In BIND_PHONE mode the one-key action
 * starts without a click, and the WeChat and Alipay buttons do nothing. Backing out posts a cancel
 * event that matches the mode over EventBus, and a LOGIN_SUCCESS event closes the screen.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginTypeSelectActivity extends BaseActivity {

    /**
     * bizType must not be null, since its name is read. FLAG_ACTIVITY_NEW_TASK is required because
     * the intent is started from the application context rather than from an activity.
     */
    public static void open(LoginHelper.BizType bizType, Bundle extras) {
        Intent intent = new Intent(AppContext.getContext(), LoginTypeSelectActivity.class);
        // Stored as the enum constant's name; initParameters maps it back with valueOf.
        intent.putExtra("bizType", bizType.name());
        if (extras != null) {
            intent.putExtra("extra", extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    private Bundle bundle;
    private LoginHelper.BizType bizType;

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        bundle = intent.getBundleExtra("extra");
        String bizTypeStr = intent.getStringExtra("bizType");
        // A missing or empty extra falls back to LOGIN, while a string that names no constant
        // makes valueOf throw IllegalArgumentException. bundle stays null when open got no extras.
        if (!TextUtils.isEmpty(bizTypeStr)) {
            bizType = LoginHelper.BizType.valueOf(bizTypeStr);
        } else {
            bizType = LoginHelper.BizType.LOGIN;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_type_select;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        super.initData();

        // Only BIND_PHONE starts the one-key flow on its own; in LOGIN mode it waits for the
        // button.
        if (LoginHelper.BizType.BIND_PHONE.equals(bizType)) {
            LogUtil.d(TAG, "自动调用bindPhoneByOnekey");
            LoginHelper.getInstance().onekeyAction(mContext, bizType, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Any mode other than LOGIN counts as a bind-phone cancel; for example, BIND_PHONE posts
        // BIND_PHONE_CANCEL.
        if (LoginHelper.BizType.LOGIN.equals(bizType)) {
            EventBus.getDefault().post(new MessageEvent(Event.LOGIN_CANCEL));
        } else {
            EventBus.getDefault().post(new MessageEvent(Event.BIND_PHONE_CANCEL));
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_login_by_wechat, R.id.btn_login_by_alipay, R.id.btn_login_onekey,
            R.id.tv_agreement_privacy, R.id.tv_agreement_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_by_wechat:
                // The third-party logins act only in LOGIN mode; in any other mode the click is
                // ignored.
                if (LoginHelper.BizType.LOGIN.equals(bizType)) {
                    LoginHelper.getInstance().loginByWechat(mContext, bundle);
                }
                break;
            case R.id.btn_login_by_alipay:
                if (LoginHelper.BizType.LOGIN.equals(bizType)) {
                    LoginHelper.getInstance().loginByAlipay(mContext, bundle);
                }
                break;
            case R.id.btn_login_onekey:
                // Passes bizType through unchanged, so this button works in every mode and
                // LoginHelper receives the current mode.
                LoginHelper.getInstance().onekeyAction(mContext, bizType, bundle);
                break;
            case R.id.tv_agreement_privacy:
                WebActivity.open(mContext, H5Page.AGREEMENT_PRIVACY, null);
                break;
            case R.id.tv_agreement_register:
                WebActivity.open(mContext, H5Page.AGREEMENT_REGISTER, null);
                break;
        }

    }

    @Override
    protected void onMessageEvent(Event event, Bundle eventData) {
        super.onMessageEvent(event, eventData);

        // 关闭当前页面
        if (event.equals(Event.LOGIN_SUCCESS)) {
            // Only LOGIN_SUCCESS closes this screen; every other event gets just the base class
            // handling.
            finish();
        }
    }
}
