/*
 * Banner indicator that shows the page as a "current / total" text label. getIndicatorView builds
 * the label and keeps it in textView, which both page callbacks write to, so the banner has to
 * request the view before any page event arrives. onPageChanged formats from its arguments, while
 * onPageSelected reads position and size from the banner config.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.DensityUtil;
import com.youth.banner.indicator.BaseIndicator;

import java.util.Locale;

public class TextIndicator extends BaseIndicator {
    /**
     * 自定义TextView指示器
     */
    private TextView textView;
    public TextIndicator(Context context) {
        this(context, null);
    }

    public TextIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        super.onPageChanged(count, currentPosition);
        // Positions are zero-based: position 0 of 5 shows "1 / 5"; the fixed locale keeps the
        // digit format independent of the device.
        textView.setText(String.format(Locale.CHINESE,"%d / %d",currentPosition + 1, count));
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The position argument is not used; the text comes from the config.
        textView.setText(String.format(Locale.CHINESE,"%d / %d",config.getCurrentPosition() + 1, config.getIndicatorSize()));
    }

    @Override
    public View getIndicatorView() {
        textView = new TextView(getContext());
        textView.setTextSize(10);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.bg_tv_indicator_banner);
        int vPadding = (int) DensityUtil.dip2px(2);
        int hPadding = (int) DensityUtil.dip2px(6);
        textView.setPadding(hPadding,vPadding,hPadding,vPadding);
        // Only when the label sits inside the banner does it get bottom-right placement in the
        // banner's FrameLayout; otherwise the caller lays it out.
        if (config.isAttachToBanner()){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            textView.setLayoutParams(params);
        }
        return textView;
    }
}
