/*
 * Confirmation screen shown after an account is written off. The hint text has a tappable, colored
 * agreement title that opens the write-off notice page, and a button leads to the service screen.
 * Going back first posts GOTO_HOME_PAGE.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.H5Page;

import org.greenrobot.eventbus.EventBus;

public class WritedOffActivity extends BaseActivity {
    @BindView(R.id.tv_writed_off_hint)
    TextView writedOffHintTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writed_off;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initView() {
        setPageTitle("账户已注销");
        SpannableString spannableString = new SpannableString("您的账号已经在鲸选师注销\n根据《鲸选师账户注销须知》\n我们将不再为此手机号提供账户注册服务\n您可以尝试：");
        // Without LinkMovementMethod the ClickableSpan would not receive taps; the transparent
        // highlight hides the press color.
        writedOffHintTv.setMovementMethod(LinkMovementMethod.getInstance());
        writedOffHintTv.setHighlightColor(Color.TRANSPARENT);
        // The bracketed agreement title links to the write-off notice page
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(mContext, H5Page.AGREEMENT_WRITE_OFF, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C99040"));
            }
        }, 15, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#C99040")), 15, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        writedOffHintTv.setText(spannableString);

        findViewById(R.id.btn_service).setOnClickListener(view -> {
            startActivity(new Intent(mContext, ServiceActivity.class));
            // Because this screen finishes here, leaving the service screen does not return to
            // this confirmation.
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed() so subscribers receive the event before this
        // activity finishes.
        EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
        super.onBackPressed();
    }

}
