/*
 * Converts between epoch-millisecond timestamps and formatted date strings, and builds relative
 * "time ago" labels. The formatting overloads all lead to the three-argument version, which falls
 * back to a default pattern and applies an optional time zone. Parsing returns 0 when it fails,
 * and IsToday treats that 0 as "not today". Each call creates its own SimpleDateFormat, so no
 * formatter is shared between calls or threads.
 */
package com.gensee.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyDateUtils {

    public static String timeStamp2Date(long timestamp) {
        return timeStamp2Date(timestamp, null);
    }

    public static String timeStamp2Date(long timestamp, String format) {
        return timeStamp2Date(timestamp, format, null);
    }

    /**
     * 格式化时间戳
     * @param timestamp:时间戳
     * @param format:格式化(默认yyyy-MM-dd HH:mm:ss)
     * @param gmt:时区
     */

    public static String timeStamp2Date(long timestamp, String format, String gmt) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // When gmt is null, no zone is set and the device's default time zone is used.
        if (gmt != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(gmt));
        }
        sdf.format(new Date(timestamp));
        return sdf.format(new Date(timestamp));
    }

    /**
     * 按固定时区偏移(小时)格式化，offset 为 0 时可把时长格式化为 HH:mm:ss
     */
    public static String timeStamp2Date(long timestamp, String format, int gmtOffsetHours) {
        // Builds a zone ID such as "GMT+8" for 8 or "GMT-3" for -3, since a negative number
        // carries its own minus sign. With offset 0 ("GMT+0") and pattern HH:mm:ss, a duration of
        // 3723000 ms formats as "01:02:03".
        return timeStamp2Date(timestamp, format, "GMT" + (gmtOffsetHours < 0 ? "" : "+") + gmtOffsetHours);
    }

    /**
     * 距现在的时间：1 分钟内"刚刚"，1 小时内"x分钟前"，24 小时内"x小时前"，否则按 format(默认 yyyy-MM-dd)
     */
    public static String getDurtionTime(long timestamp, String format) {
        // A timestamp in the future gives a negative diff, fails every range check and falls
        // through to date formatting. Integer division truncates, so a diff of 150000 ms gives
        // "2分钟前".
        long diff = System.currentTimeMillis() - timestamp;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return timeStamp2Date(timestamp, format == null || format.isEmpty() ? "yyyy-MM-dd" : format);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 格式的时间是否是今天
     */
    public static boolean IsToday(String day) {
        long time = date2TimeStamp(day, "yyyy-MM-dd HH:mm:ss");
        // Compares only the calendar day in the default zone. A string that fails to parse gives
        // 0, so the result is false.
        return time != 0 && timeStamp2Date(time, "yyyy-MM-dd").equals(timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
    }

    /**
     * Returns 0 when parsing fails, including when date_str is null. The exception is printed and
     * not rethrown.
     */
    public static long date2TimeStamp(String date_str, String format) {
        long ret = 0;
        try {
            if (format == null || format.isEmpty()) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long date2TimeStamp(String date_str) {
        long ret = 0;
        String format = "yyyy-MM-dd HH:mm:ss";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Whole seconds since the epoch, truncated, as a decimal string.
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
