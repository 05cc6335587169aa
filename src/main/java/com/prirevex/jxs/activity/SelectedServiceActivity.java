/*
 * Fetches three values each time the screen resumes, independently: the settle balance, the
 * withdraw balance and the authorisation state. No request waits on another, and each callback
 * writes only its own TextView, so they may finish in any order.
 */
package com.prirevex.jxs.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ToastUtil;

/**
 * 精选服务（代理中心）：the agent's settle account and withdraw account balances and the Taobao
 * agent authorisation. The two accounts open their records in AccountTradeRecordActivity. Reloaded
 * on every return, since paying, withdrawing and authorising happen on other screens.
 */
public class SelectedServiceActivity extends BaseActivity {

    /**
     * Set once in initView; after that, only the request callbacks change their text.
     */
    private TextView settleBalanceTv;
    private TextView withdrawBalanceTv;
    private TextView tbAuthTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selected_service;
    }

    @Override
    protected String getPageTitle() {
        return "精选服务";
    }

    @Override
    protected void initView() {
        settleBalanceTv = findViewById(R.id.tv_settle_balance);
        withdrawBalanceTv = findViewById(R.id.tv_withdraw_balance);
        tbAuthTv = findViewById(R.id.tv_tb_auth);
        findViewById(R.id.tv_settle_record).setOnClickListener(v ->
                AccountTradeRecordActivity.open(mContext, AccountTradeRecordActivity.AccountTradeType.SETTLE));
        findViewById(R.id.tv_withdraw_record).setOnClickListener(v ->
                AccountTradeRecordActivity.open(mContext, AccountTradeRecordActivity.AccountTradeType.WITHDRAW));
    }

    /**
     * Runs on the first show and on every return, so values changed on other screens appear
     * without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAgentCenter();
        getAccountStatistic();
        getTbAuth();
    }

    private void getAgentCenter() {
        HttpUtil.get(Url.USER_AGENT_CENTER, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                // The balance string is shown as the server sends it, with no formatting; null
                // data leaves the previous text in place.
                if (data != null) settleBalanceTv.setText(data.getString("sysBalance"));
            }
        });
    }

    private void getAccountStatistic() {
        // Sent as a POST with no body, unlike the GETs beside it.
        HttpUtil.post(Url.USER_AGENT_ACCOUNT_STATISTIC, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) withdrawBalanceTv.setText(data.getString("wdBalance"));
            }
        });
    }

    /**
     * authStatus 1 means authorised; otherwise the row opens the Taobao login and then authUrl, as
     * the goods authorisation does.
     */
    private void getTbAuth() {
        HttpUtil.get(Url.USER_AGENT_AUTH_URL_TB, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) return;
                boolean authorised = data.getIntValue("authStatus") == 1;
                String authUrl = data.getString("authUrl");
                tbAuthTv.setText(authorised ? "已授权" : "去授权");
                // Clearing the listener matters because this runs on every resume. A row that was
                // tappable on an earlier visit must stop opening the login once it is authorised,
                // or when no authUrl comes back.
                if (authorised || TextUtils.isEmpty(authUrl)) {
                    tbAuthTv.setOnClickListener(null);
                    return;
                }
                // The lambda captures this response's authUrl, so each later response replaces the
                // listener with one that holds a fresh URL.
                tbAuthTv.setOnClickListener(v -> PlatformAuthHelper.showTbLogin(SelectedServiceActivity.this, authUrl,
                        new PlatformAuthHelper.AuthCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail(String errorMessage) {
                                // The failure text is shown exactly as the helper passes it.
                                ToastUtil.showToast(errorMessage);
                            }
                        }));
            }
        });
    }
}
