package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.prirevex.jxs.R;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值：moves an amount of the user's balance into an agent account, then returns RESULT_OK to
 * the screen that opened it under request 273.
 */
public class RechargeActivity extends BaseActivity {

    private RechargeType rechargeType;
    private String amount;
    private EditText amountEt;

    /**
     * amount, when given, fills the input.
     */
    public static void open(Activity activity, RechargeType rechargeType, String amount) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("rechargeType", rechargeType.name());
        intent.putExtra("amount", amount);
        // Callers match 273 in onActivityResult. RESULT_OK is set only after the server accepts
        // the recharge.
        activity.startActivityForResult(intent, 273);
    }

    @Override
    protected void initParameters(Intent intent) {
        // The type comes back from the name written by open, so the extra key and the enum names
        // must match.
        rechargeType = RechargeType.valueOf(intent.getStringExtra("rechargeType"));
        amount = intent.getStringExtra("amount");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected String getPageTitle() {
        return "充值";
    }

    @Override
    protected void initView() {
        amountEt = findViewById(R.id.et_recharge_amount);
        // With no amount given the input starts empty.
        amountEt.setText(amount);
        findViewById(R.id.btn_recharge).setOnClickListener(v -> doRecharge());
    }

    private void doRecharge() {
        // Read from the input, not from the extra, since the user may have changed it.
        String amount = amountEt.getText().toString().trim();
        // Empty, zero and negative amounts stop here with a prompt. For example, "0.00" compares
        // equal to zero and is refused.
        if (TextUtils.isEmpty(amount) || new BigDecimal(amount).compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtil.showToast("请输入充值金额");
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("amount", amount);
        // The amount travels as a query parameter on a POST with no body, as the withdrawal does.
        HttpUtil.post(HttpUtil.concatParams(rechargeType.url, params), null, new NonJsonCallback(mContext, true) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("充值成功");
                // No result is set on failure, so if the user then leaves, the caller gets
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The account to recharge and the endpoint that does it.
     */
    public enum RechargeType {
        /**
         * Each type carries its own endpoint, so adding an account only needs a new constant.
         */
        WITHDRAW_ACCOUNT(Url.USER_AGENT_WITHDRAW_RECHARGE);

        public final String url;

        RechargeType(String url) {
            this.url = url;
        }
    }
}
