/*
 * Result screen opened after a withdrawal is submitted. The status code from the intent picks
 * which layout section and which title are shown, and the confirm button simply leaves through
 * onBackPressed.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirevex.jxs.R;

public class WithdrawResultActivity extends BaseActivity {
    @BindView(R.id.rl_withdraw_progress)
    RelativeLayout progressLayout;
    @BindView(R.id.ll_withdraw_success)
    LinearLayout successLayout;

    private int result;
    private String amount;

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        // A missing extra defaults to 1, the in-progress state.
        result = intent.getIntExtra("result", 1);
        amount = intent.getStringExtra("amount");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Status 1 shows the progress section, the title "提交成功" and the amount. Status 2 shows the
        // success section with the title "提现成功". Any other value hides both sections and still
        // gets the second title.
        progressLayout.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
        successLayout.setVisibility(result == 2 ? View.VISIBLE : View.GONE);
        setPageTitle(result == 1 ? "提交成功" : "提现成功");
        if (result == 1) {
            ((TextView) findViewById(R.id.tv_withdraw_amount)).setText(String.format("¥ %s", amount));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_result;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected String getPageTitle() {
        // initView sets the title again from the status.
        return "提交成功";
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public static void open(Context context, int result, String amount) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }
}
