package com.prirevex.jxs.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 字符串工具类
 */
public final class StringUtil {

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 用 * 遮住 [start, end) 之间的字符, 如 mask("13812345678", 3, 7) 得 "138****5678";
     * null 或长度不足 end 时原样返回
     */
    public static String mask(String str, int start, int end) {
        // start must be at least 0, or setCharAt throws; start >= end returns the text unchanged.
        if (str == null || str.length() < end) {
            return str;
        }
        StringBuilder builder = new StringBuilder(str);
        for (int i = start; i < end; i++) {
            builder.setCharAt(i, '*');
        }
        return builder.toString();
    }

    /**
     * 数值字符串是否为 0 ("0", "0.00" 等); 空值也按 0 算, 非数值为 false
     */
    public static boolean isZero(String str) {
        if (isEmpty(str)) {
            return true;
        }
        try {
            // signum compares by value, so "0.00", "-0" and " 0 " all count as zero, which
            // equals() would not do because of scale.
            return new BigDecimal(str.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * str 是否包含 target, 任一为 null 时为 false
     */
    public static boolean contains(String str, String target) {
        return str != null && target != null && str.contains(target);
    }

    /**
     * 用分隔符连接各项, 如 join(",", [a, b]) 得 "a,b"
     */
    public static String join(String separator, List<String> list) {
        // An empty list gives "".
        return TextUtils.join(separator, list);
    }
}
