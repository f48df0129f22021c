package com.gensee.pacx_kzkt.utils;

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
        if (gmt != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(gmt));
        }
        sdf.format(new Date(timestamp));
        return sdf.format(new Date(timestamp));
    }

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

    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
