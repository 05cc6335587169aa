/*
 * Builds a full-width dialog pinned to the bottom of the screen, with a white background whose top
 * two corners are rounded and a 0.9 dim behind it. The nested Builder collects the content view, a
 * dp height and a screen-height ratio, then hands them to the private constructor. The constructor
 * runs init at once, so every window setting is applied at construction rather than in onCreate. A
 * ratio in (0, 1] takes priority over the height. A positive height is used only when the ratio is
 * out of that range. If neither applies, the window's existing height is left as it is.
 */
package com.prirevex.jxs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.utils.DensityUtil;

/**
 * 可以设置高度的弹出框
 */
@Deprecated
public class BottomDialog extends Dialog {
    /**
     * Used only for the display width; the height lookups and the dp conversion go through
     * AppContext instead.
     */
    private Context mContext;
    /**
     * 弹出框的高度
     */
    private int height;
    /**
     * 弹出框高度占屏幕高度比例
     */
    private float heightRatio;

    /**
     * A theme id of 0 makes Dialog fall back to the default dialog theme of the context.
     */
    private BottomDialog(Context context, View resLayout, int height, float heightRatio) {
        this(context, 0, resLayout, height, heightRatio);
    }

    private BottomDialog(Context context, int theme, View resLayout, int height, float heightRatio) {
        super(context, theme);
        this.mContext = context;
        this.height = height;
        this.heightRatio = heightRatio;
        // init runs inside the constructor, so the content view and window attributes are already
        // in place before show is called.
        init(resLayout);
    }

    private void init(View resLayout) {
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null view no content is set, and the dialog shows only its rounded background.
        if (resLayout != null) {
            setContentView(resLayout);
        }

        Window window = getWindow();
        if (window != null) {
            // The 25dp radius goes only to the top-left and top-right corners; the bottom corners
            // stay square because they touch the screen edge.
            int outerRadius = (int) DensityUtil.dip2px(AppContext.getContext(), 25);
            window.setBackgroundDrawable(createRoundDrawable(Color.WHITE, outerRadius, outerRadius, 0, 0));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = DensityUtil.getDisplayWidth(mContext);
            layoutParams.y = 0;
            layoutParams.dimAmount = 0.9f;
            // For example, a ratio of 0.5 on a 2000px display gives 1000px. A ratio of 1.5 or 0
            // skips this branch and falls back to the dp height.
            if (heightRatio > 0 && heightRatio <= 1.0f) {
                layoutParams.height = (int) (DensityUtil.getDisplayHeight(AppContext.getContext()) * heightRatio);
            } else if (height > 0) {
                layoutParams.height = DensityUtil.dip2px(AppContext.getContext(), height);
            }
            // Assigning flags replaces every window flag the theme set. Only FLAG_DIM_BEHIND
            // remains, and it is what makes dimAmount take effect.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * StateListDrawable returns the first state set that matches. The empty set matches every
     * state, so the pressed grey entry must be added before the white default, or it would never
     * show.
     */
    private StateListDrawable createSelectorDrawable() {
        StateListDrawable selectorDrawable = new StateListDrawable();
        //按下状态
        ColorDrawable pressDrawable = new ColorDrawable(Color.parseColor("#BABABA"));
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        ColorDrawable normalDrawable = new ColorDrawable(Color.WHITE);
        selectorDrawable.addState(new int[]{}, normalDrawable);

        return selectorDrawable;
    }

    /**
     * The radii array holds x and y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, so rb is the bottom-right corner.
     */
    public Drawable createRoundDrawable(int solidColor, float lt, float rt, float rb, float lb) {
        // The radii are taken as pixels, and the fill colour covers the whole rounded shape.
        GradientDrawable drawable = new GradientDrawable();
        //设置圆角大小
        drawable.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
        //设置圆角填充颜色
        drawable.setColor(solidColor);
        return drawable;
    }

    /**
     * Unset fields stay at 0 or null, so create() with no setters gives a dialog with no content
     * view and no height override.
     */
    public static class Builder {
        private Context context;
        private View contentView;
        private int height;
        private float heightRatio; // 屏幕高度占比

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public BottomDialog create() {
            return new BottomDialog(context, contentView, height, heightRatio);
        }
    }
}
