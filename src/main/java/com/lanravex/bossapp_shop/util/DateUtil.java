/*
 * Date helpers in the device's default time zone: format timestamps, build today's start and end
 * instants, and shift by whole days.
 */
package com.lanravex.bossapp_shop.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 一天的毫秒数
     */
    public static final long toDayTime = 24 * 60 * 60 * 1000L;

    /**
     * 时间戳转日期，如 2018-05-01
     */
    public static String OsDateFormat(long time) {
        // A new formatter on each call, so calls from different threads share no formatter state.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 时间戳转成数字形式的日期，如 20180501，用于按天比较先后
     */
    public static long OsDateFormatLong(long time) {
        // The yyyyMMdd digits read as a number order the same way as the days they stand for, so
        // comparing two results compares calendar days.
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time)));
    }

    /**
     * 今天0点
     */
    public static long getToDayTime() {
        return getTimeInitNowDay(0, 0, 0);
    }

    /**
     * time之后days天
     */
    public static long plusTime(long time, int days) {
        // Adds exact multiples of 86,400,000 ms, so plusTime(t, 2) is t + 172,800,000; days is
        // widened to long before multiplying, so the product does not overflow int.
        return time + days * toDayTime;
    }

    /**
     * 今天00:00，有效时段的默认开始
     */
    public static long getTimeStartInitNowDay() {
        return getTimeInitNowDay(0, 0, 0);
    }

    /**
     * 今天23:59:59，有效时段的默认结束
     */
    public static long getTimeEndInitNowDay() {
        return getTimeInitNowDay(23, 59, 59);
    }

    /**
     * Sets the clock fields on the current date and zeroes milliseconds, so the end time is
     * 23:59:59.000 rather than the day's last millisecond.
     */
    private static long getTimeInitNowDay(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
