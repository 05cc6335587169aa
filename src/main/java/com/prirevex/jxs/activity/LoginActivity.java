/*
 * Runs phone-and-SMS-code sign-in through one input field, or phone binding when bizType is
 * BIND_PHONE. onClick checks the number, then either requests a code or passes the phone and code
 * to LoginHelper.doLogin. On success, getCode stores the number in phone, clears the field so the
 * code can be typed and starts a 60-second resend countdown. The screen closes when a
 * LOGIN_SUCCESS event arrives, and onDestroy stops any running countdown.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.LoginRequestBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号验证码登录、绑定手机号。输入框先填手机号，验证码发出后改填验证码。
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_welcome_text)
    TextView welcomeTv;

    @BindView(R.id.tv_hint)
    TextView hintTv;

    @BindView(R.id.et_phone_number)
    EditText phoneNumEt;

    @BindView(R.id.btn_action)
    Button actionBtn;

    @BindView(R.id.tv_get_code)
    TextView getCodeTv;

    private Bundle bundle;
    private LoginHelper.BizType bizType;
    /**
     * 已发送验证码的手机号，为null时输入框中是手机号
     */
    private String phone;
    private CountDownTimer countDownTimer;

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        // This bundle is used here only to be passed on to doLogin.
        bundle = intent.getBundleExtra("extra");
        String bizTypeStr = intent.getStringExtra("bizType");
        // A missing bizType means plain login. Any other value has to be an exact BizType name,
        // because valueOf throws otherwise.
        bizType = TextUtils.isEmpty(bizTypeStr) ? LoginHelper.BizType.LOGIN : LoginHelper.BizType.valueOf(bizTypeStr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // For binding only the texts change; the request built in onClick stays the same.
        if (LoginHelper.BizType.BIND_PHONE.equals(bizType)) {
            welcomeTv.setText("绑定手机号");
            hintTv.setText("为了您的账号安全，请绑定手机号");
            actionBtn.setText("绑定");
        }
    }

    @OnClick({R.id.btn_action, R.id.tv_get_code})
    public void onClick(View v) {
        String input = phoneNumEt.getText().toString().trim();
        // Once a code has been sent the field holds the code, so the stored phone is what gets
        // checked.
        String number = phone != null ? phone : input;
        // matches must cover the whole string: "13800138000" passes, while a number that starts
        // with 2 or has 12 digits fails.
        if (!number.matches("1\\d{10}")) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.tv_get_code) {
            // After a code has been sent, this resends to the stored phone whatever the field
            // holds. The button is disabled while the countdown runs.
            getCode(number);
        } else if (phone == null) {
            ToastUtil.showToast("请先获取验证码");
        } else if (TextUtils.isEmpty(input)) {
            ToastUtil.showToast("请输入验证码");
        } else {
            LoginRequestBean requestBean = new LoginRequestBean();
            requestBean.loginType = LoginHelper.LoginType.PHONE.code;
            requestBean.phone = phone;
            // The field's trimmed text is sent as the code.
            requestBean.captcha = input;
            LoginHelper.doLogin(mContext, requestBean, bundle);
        }
    }

    /**
     * 获取验证码，成功后输入框改填验证码，60秒后可重新获取
     */
    private void getCode(String number) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", number);
        HttpUtil.get(Url.CAPTCHA, params, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject response) {
                phone = number;
                phoneNumEt.setText(null);
                phoneNumEt.setHint("请输入验证码");
                hintTv.setText(String.format("验证码已发送至 %s", number));
                // Disabling the button blocks further requests until onFinish enables it again.
                getCodeTv.setEnabled(false);
                countDownTimer = new CountDownTimer(60_000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division rounds the remaining time down: 59,800 ms shows
                        // "59s后重新获取".
                        getCodeTv.setText(String.format("%ds后重新获取", millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        getCodeTv.setText("重新获取");
                        getCodeTv.setEnabled(true);
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onMessageEvent(Event event, Bundle eventData) {
        super.onMessageEvent(event, eventData);
        if (Event.LOGIN_SUCCESS.equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling keeps the timer from updating the views after the activity is gone.
            countDownTimer.cancel();
        }
    }
}
