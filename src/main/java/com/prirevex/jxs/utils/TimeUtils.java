package com.prirevex.jxs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public final class TimeUtils {

    /**
     * 时间戳格式化
     *
     * @param time     时间戳
     * @param pattern  SimpleDateFormat 格式
     * @param isMillis true: time 为毫秒; false: time 为秒
     */
    public static String formatTime(long time, String pattern, boolean isMillis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone; seconds are multiplied by 1000.
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(new Date(isMillis ? time : time * 1000));
    }

    /**
     * 两个毫秒时间之间的时长
     *
     * @return {时, 分, 秒}, 小时不按天折算
     */
    public static long[] duration(long from, long to) {
        // Leftover milliseconds are dropped. Example: 3,725,000 ms gives {1, 2, 5}. If to is
        // before from, every field is negative.
        long seconds = (to - from) / 1000;
        return new long[]{seconds / 3600, seconds / 60 % 60, seconds % 60};
    }
}
