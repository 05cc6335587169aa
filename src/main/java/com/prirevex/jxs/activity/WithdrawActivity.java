/*
 * Withdrawal screen that shows the balance passed in the launching intent and limits the amount
 * field to two decimals. On the withdraw button it checks the typed amount before anything goes to
 * the network. A valid amount first triggers a fresh user-info request to learn the wx auth
 * status. Only when that status is authorized is the withdraw request posted; otherwise a bottom
 * dialog prompts for authorization. A successful submit opens WithdrawResultActivity with the
 * server's status, posts WITHDRAW_SUBMIT_SUCCESS on the EventBus and closes this screen.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.CommonDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends BaseActivity {
    /**
     * Both bounds are inclusive: 1 and 5000 pass, because the checks reject only values that
     * compare below the minimum or above the maximum.
     */
    public static final BigDecimal MIN_WITHDRAW_AMOUNT = new BigDecimal(1);
    public static final BigDecimal MAX_WITHDRAW_AMOUNT = new BigDecimal(5000);

    /**
     * The balance is kept as the string from the intent extra; it is both displayed and parsed as
     * a BigDecimal when a withdrawal is checked.
     */
    private String balance;
    @BindView(R.id.tv_balance)
    protected TextView balanceTv;
    @BindView(R.id.et_withdraw_amount)
    protected EditText withdrawAmountEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initParameters(Intent intent) {
        balance = intent.getStringExtra("balance");
    }

    @Override
    protected void initView() {
        balanceTv.setText("可提现金额：￥" + balance);
        withdrawAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep at most two digits after the decimal point
                String content = s.toString();
                // Each delete fires this watcher again, so a pasted "1.2345" loses the digit after
                // the second decimal one pass at a time: first "1.235", then "1.23". A leading "."
                // sits at index 0 and is left untouched.
                int index = content.indexOf(".");
                if (index > 0) {
                    if (content.length() - index - 1 > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return "提现";
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    @OnClick({R.id.tv_withdraw_all, R.id.btn_withdraw_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw_all:
                // Fills in the full balance string as it is; its decimals still pass through the
                // two-digit watcher.
                withdrawAmountEt.setText(balance);
                break;
            case R.id.btn_withdraw_wechat:
                final String amount = withdrawAmountEt.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.showToast("请输入提现金额");
                    return;
                }
                // Input such as "." or "1.2.3" is not a number and is refused like an empty one.
                final BigDecimal amountVal;
                try {
                    amountVal = new BigDecimal(amount);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入正确的提现金额");
                    return;
                }
                // The checks run in this order, so the first rule that fails decides the toast.
                // With balance "3000", "0.5" fails the minimum and "4000" fails the balance check;
                // with balance "8000", "6000" fails the 5000 cap. compareTo ignores scale, so
                // "1.00" counts as equal to 1.
                if (amountVal.compareTo(MIN_WITHDRAW_AMOUNT) < 0) {
                    ToastUtil.showToast("提现金额必须大于" + MIN_WITHDRAW_AMOUNT.toString() + "元");
                    return;
                }
                if (amountVal.compareTo(new BigDecimal(balance)) > 0) {
                    ToastUtil.showToast("提现金额不能超过可用金额");
                    return;
                }
                if (amountVal.compareTo(MAX_WITHDRAW_AMOUNT) > 0) {
                    ToastUtil.showToast("提现金额不得超过" + MAX_WITHDRAW_AMOUNT.toString() + "元");
                    return;
                }
                // The trimmed text is sent, not the parsed value, so "01.50" reaches the server
                // exactly as typed.
                queryWxAuthStatus(amount);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the user info again instead of reading a cached flag, stores the returned wx auth
     * status in UserInfoHelper, then chooses between the reminder dialog and the withdrawal. A
     * null body only shows a retry toast.
     */
    private void queryWxAuthStatus(final String amount) {
        HttpUtil.get(Url.USER_INFO, null,
                new BeanCallback<UserInfo>(mContext, true) {
                    @Override
                    public void onSuccess(UserInfo data) {
                        if (data == null) {
                            ToastUtil.showToast("查询微信授权状态失败，请重试");
                            return;
                        }
                        UserInfoHelper.getInstance().setWxAuth(data.authStatusWx);
                        if (!UserInfoHelper.getInstance().isWxAuthored()) {
                            showRemindAuthDialog();
                        } else {
                            doWithdraw(amount);
                        }
                    }
                });
    }

    /**
     * Builds a dialog anchored to the bottom and as wide as the display; its button starts the
     * weixinAuth flow through PlatformAuthHelper.
     */
    private void showRemindAuthDialog() {
        final CommonDialog dialog = new CommonDialog.Builder(mContext)
                .setGravity(Gravity.BOTTOM)
                .setWidth(DensityUtil.getDisplayWidth(AppContext.getContext()))
                .create();
        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_remind_wx_auth, null);
        contentView.findViewById(R.id.btn_wx_auth).setOnClickListener(v -> PlatformAuthHelper.weixinAuth(mContext));
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void doWithdraw(final String amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        // The amount is added to the URL through concatParams rather than passed separately.
        HttpUtil.post(HttpUtil.concatParams(Url.WITHDRAW_V1, params), null,
                new JSONCallback(mContext) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (data != null) {
                            int result = data.getInteger("withdrawStatus");
                            WithdrawResultActivity.open(mContext, result, amount);
                        }
                        // The event and finish() run even when the response body is null; in that
                        // case no result screen is opened.
                        EventBus.getDefault().post(new MessageEvent(Event.WITHDRAW_SUBMIT_SUCCESS));
                        finish();
                    }
                });
    }

    /**
     * Launch entry point; balance must be a string that BigDecimal can parse for the later balance
     * check.
     */
    public static void open(Context context, String balance) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }
}
