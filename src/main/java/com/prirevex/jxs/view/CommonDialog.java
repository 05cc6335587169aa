/*
 * Configures a dialog window's background, width, dim, height, optional maximum height and bottom
 * gravity from a Builder. Builder.create first fills in defaults: a white background with 20dp
 * rounded corners, and 80% of the display width. It then constructs the dialog, which keeps the
 * builder. onCreate runs when the dialog is first shown and copies the builder's values into the
 * window attributes. Dialogs made through the Context constructors have no builder, so their
 * window is left untouched. The maximum height is enforced only after layout, through a runnable
 * posted to the decor view.
 */
package com.prirevex.jxs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.utils.DensityUtil;

public class CommonDialog extends Dialog {

    private Builder builder;

    /**
     * The builder is stored after the chained constructor returns. This is fine because only
     * onCreate reads it, and that runs later, when the dialog is shown.
     */
    public CommonDialog(Builder builder) {
        this(builder.context);
        this.builder = builder;
    }

    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // A dialog built from a plain Context has no builder, so it keeps its theme's window
        // settings.
        if(window==null||builder==null){
            return;
        }



        // A null background is possible only when the builder bypassed create(); create() always
        // supplies one.
        window.setBackgroundDrawable(builder.background);

        final WindowManager.LayoutParams attributes = window.getAttributes();

        // width is an Integer that gets unboxed here, so the builder must have gone through
        // create(), which guarantees a value.
        attributes.width = builder.width;
        attributes.dimAmount = builder.dimAmount;
        // This replaces all existing window flags with just FLAG_DIM_BEHIND, which dimAmount needs
        // in order to apply.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // 设置高度
        if (builder.heightRatio > 0 && builder.heightRatio <= 1.0f) {
            // For example, a ratio of 0.6 on a 2400px display gives 1440px. A ratio outside (0, 1]
            // falls through to the dp height.
            attributes.height = (int) (DensityUtil.getDisplayHeight(AppContext.getContext()) * builder.heightRatio);
        } else if (builder.height > 0) {
            attributes.height = DensityUtil.dip2px(AppContext.getContext(), builder.height);
        }

        // 如果有设置最大高度
        if (builder.maxHeight > 0) {
            // The measured height is only valid after layout, hence the post. For example, content
            // measuring 1500px with a maxHeight of 1200 is cut to 1200px. maxHeight is compared
            // with measured pixels without dp conversion, so it is in px, unlike height.
            final View decorView = window.getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    int measuredHeight = decorView.getMeasuredHeight();
                    if (measuredHeight > builder.maxHeight) {
                        attributes.height = builder.maxHeight;
                        // attributes is the same object set below, so this call also reapplies the
                        // width, dim and gravity along with the new height.
                        window.setAttributes(attributes);
                    }
                }
            });
        }

        // BOTTOM is the only gravity handled; any other value leaves the window's gravity as the
        // theme set it.
        if (builder.gravity == Gravity.BOTTOM) {
            attributes.gravity = Gravity.BOTTOM;
            attributes.y = 0;
        }

        // This applies everything at once. The max-height runnable, if posted, runs after this and
        // adjusts the same attributes.
        window.setAttributes(attributes);
    }


    private Drawable createRoundDrawable(int solidColor, float lt, float rt, float rb, float lb) {
        GradientDrawable drawable = new GradientDrawable();
        //设置圆角大小
        drawable.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
        //设置圆角填充颜色
        drawable.setColor(solidColor);
        return drawable;
    }

    public static class Builder {
        private Context context;
        /**
         * Interpreted as dp and converted in onCreate; 0 means no fixed height.
         */
        private int height;
        /**
         * Kept as an Integer so that null can mean unset, which create() replaces with the default
         * width.
         */
        private Integer width;
        private Drawable background;
        /**
         * Defaults to 0, which onCreate treats as no gravity change.
         */
        private int gravity;
        private float dimAmount = 0.9f;
        private float heightRatio; // 屏幕高度占比
        /**
         * Measured against the decor view's pixel height; 0 disables the cap.
         */
        private int maxHeight; // 最大高度

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * dialog的背景
         * @param background
         * @return
         */
        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        /**
         * 弹窗宽度
         * @param width
         * @return
         */
        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        /**
         * 弹窗高度
         * @param height
         * @return
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * dialog在屏幕的位置
         * @param gravity
         * @return
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 背景变暗程度  默认0.9
         * @param dimAmount
         * @return
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         *  屏幕高度占比
         * @param heightRatio
         * @return
         */
        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        /**
         * 最大高度
         * @param maxHeight
         * @return
         */
        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * The defaults are written into the builder's own fields, so reusing the same builder
         * keeps them for later dialogs.
         */
        public CommonDialog create() {
            if (background == null) {
                int radius = (int) DensityUtil.dip2px(20);
                background = createRoundDrawable(Color.WHITE, radius, radius, radius, radius);
            }
            if (width == null) {
                // For example, a 1080px-wide display gives a width of 864px.
                width = (int) (DensityUtil.getDisplayWidth(AppContext.getContext()) * 0.8);
            }
            return new CommonDialog(this);
        }

        private Drawable createRoundDrawable(int solidColor, float lt, float rt, float rb, float lb) {
            GradientDrawable drawable = new GradientDrawable();
            //设置圆角大小
            drawable.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
            //设置圆角填充颜色
            drawable.setColor(solidColor);
            return drawable;
        }
    }
}
