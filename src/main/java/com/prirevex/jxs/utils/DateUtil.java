/*
 * Produces month labels and lists of year, month and day values relative to now, using Calendar
 * for month arithmetic and TimeUtils.formatTime for text. Every list runs from newest to oldest.
 */
package com.prirevex.jxs.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期时间工具类
 */
public final class DateUtil {

    /**
     * 获取当前月份
     */
    public static String getCurrentMonth() {
        return getCurrentDate("MM月");
    }

    /**
     * 获取当前时间
     *
     * @param format SimpleDateFormat 格式
     */
    public static String getCurrentDate(String format) {
        return TimeUtils.formatTime(System.currentTimeMillis(), format, true);
    }

    /**
     * 获取最近 n 个月
     */
    public static List<String> getLatestMonths(int latestMonthSize) {
        // Each pass steps back one month before formatting, so the first entry is the previous
        // month and the current month is never included. A size of 0 gives an empty list, and a
        // negative size makes the ArrayList constructor throw IllegalArgumentException.
        List<String> list = new ArrayList<>(latestMonthSize);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < latestMonthSize; i++) {
            calendar.add(Calendar.MONTH, -1);
            list.add(TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy年MM月", true));
        }
        return list;
    }

    /**
     * 获取最近 n 个月
     *
     * @param monthOffset     偏移月份
     */
    public static List<Date> getLatestMonths(int latestMonthSize, int monthOffset) {
        List<Date> list = new ArrayList<>(latestMonthSize);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天

        // The offset moves the starting point before the loop's first step back. With 0 the list
        // starts at the previous month, and with 1 it starts at the current month.
        calendar.add(Calendar.MONTH, monthOffset);

        for (int i = 0; i < latestMonthSize; i++) {
            calendar.add(Calendar.MONTH, -1);
            calendar.getTimeInMillis();

            Date d = new Date();
            d.year = calendar.get(Calendar.YEAR);
            d.month = calendar.get(Calendar.MONTH) + 1;
            d.day = calendar.get(Calendar.DAY_OF_MONTH);
            list.add(d);
        }
        return list;
    }

    /**
     * 获取从开始月到当前月
     */
    public static List<Date> getMonthsSince(int startYear, int startMonth) {
        List<Date> list = new ArrayList<>();

        // 当前日期
        Calendar now = Calendar.getInstance();
        // Day 1, as in getLatestMonths, so moving by months never overflows a short month; the
        // start month is taken from the same instant, so the loop reaches it exactly.
        now.set(Calendar.DAY_OF_MONTH, 1);

        // 起始月
        Calendar before = (Calendar) now.clone();
        before.set(Calendar.YEAR, startYear);
        before.set(Calendar.MONTH, startMonth - 1);

        // Both the current month and the start month are included: a start two months back gives
        // three entries, and a start after now gives an empty list. startMonth is 1-based and is
        // converted to Calendar's 0-based month above.
        while (!now.before(before)) {
            Date d = new Date();
            d.year = now.get(Calendar.YEAR);
            d.month = now.get(Calendar.MONTH) + 1;
            d.day = now.get(Calendar.DAY_OF_MONTH);
            list.add(d);

            //月份减1
            now.add(Calendar.MONTH, -1);
        }

        return list;
    }

    /**
     * month is 1-based (Calendar's month + 1), and both list methods set day to 1.
     */
    public static class Date {
        public int year;
        public int month;
        public int day;
    }

}
