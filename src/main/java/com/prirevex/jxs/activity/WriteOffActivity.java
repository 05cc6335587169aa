/*
 * Account write-off screen: the checkbox listener enables the confirm button when the agreement is
 * checked and disables it when unchecked. Confirming posts to the logoff endpoint and replaces
 * this screen with WritedOffActivity when the reply text is "true". Two notice lines get bold
 * spans, and a link opens the write-off agreement page.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.HttpUtil;

public class WriteOffActivity extends BaseActivity {
    @BindView(R.id.cb_agreement)
    CheckBox agreementCb;
    @BindView(R.id.btn_confirm)
    Button confirmBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_off;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initView() {
        setPageTitle("注销账户");
        // Only changes to the checkbox update the button, so the button's starting enabled state
        // comes from the layout.
        agreementCb.setOnCheckedChangeListener((buttonView, isChecked) -> confirmBtn.setEnabled(isChecked));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeOff();
            }
        });
        TextView tv5 = findViewById(R.id.tv5);
        TextView tv6 = findViewById(R.id.tv6);
        SpannableString spannableString = new SpannableString("5.账户未结清的收益余额及待结算收益将全部清空。注销前请先进行提现，否则，收益将归属于示例网络科技有限公司。");
        // Bold runs from index 2 up to, but not including, 24, so the leading "5." numbering keeps
        // normal weight; item 6 below bolds 2 to 42 in the same way.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv5.setText(spannableString);

        SpannableString spannableString6 = new SpannableString("6.当前账号绑定的手机号、微信号、淘宝账号、支付宝账号将均无法再次注册鲸选师新账户。");
        spannableString6.setSpan(new StyleSpan(Typeface.BOLD), 2, 42, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv6.setText(spannableString6);

        findViewById(R.id.tv_agreement_write_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.open(mContext, H5Page.AGREEMENT_WRITE_OFF, null);
            }
        });
    }


    private void writeOff() {
        HttpUtil.post(Url.LOGOFF, null,
                new NonJsonCallback(mContext, false) {
                    @Override
                    public void onSuccess(String result) {
                        // The comparison ignores case; any other reply, including null, leaves the
                        // user on this screen.
                        if ("true".equalsIgnoreCase(result)) {
                            startActivity(new Intent(mContext, WritedOffActivity.class));
                            finish();
                        }
                    }
                });
    }
}
