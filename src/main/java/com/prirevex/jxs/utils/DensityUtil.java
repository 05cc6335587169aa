/*
 * Converts dp to pixels using the display density, and reads the screen size in pixels from the
 * display metrics.
 */
package com.prirevex.jxs.utils;

import android.content.Context;

import com.prirevex.jxs.application.AppContext;

/**
 * 尺寸换算、屏幕尺寸工具类
 */
public final class DensityUtil {

    /**
     * dp 转 px, 按应用的屏幕密度换算, 不取整
     */
    public static float dip2px(float dpValue) {
        // Uses the application context; for example, 10 dp at density 2.75 gives 27.5.
        return dpValue * AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * dp 转 px, 四舍五入为整数
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds half up for non-negative values: 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
