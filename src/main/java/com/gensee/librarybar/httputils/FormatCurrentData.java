/*
 * Turns millisecond timestamps into Chinese "time ago" labels or into fixed date patterns. Every
 * relative method compares the timestamp with System.currentTimeMillis() at call time, so the same
 * input yields different text as time passes, and a future timestamp gives a negative interval.
 * The unit constants are counts of seconds, with a month fixed at 30 days and a year at 365 days.
 * The checks go from the largest unit down, so the first unit that fits wins. getTimeToday uses
 * MyDateUtils for its today test and formatting, while getFormatTime uses this class's own isToday
 * and timeStamp2Date.
 */
package com.gensee.librarybar.httputils;

import com.gensee.commonlib.utils.MyDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatCurrentData {
    /**
     * Seconds per day (86400). Every constant here is compared against an interval that has
     * already been divided by 1000.
     */
    public static final int DAYS = 60 * 60 * 24;
    public static final int HOURS = 60 * 60;
    public static final int MINUTES = 60;
    public static final int MONTHS = 30 * 24 * 60 * 60;
    /**
     * 365 * 24 * 60 * 60 = 31,536,000, which is computed in int arithmetic and fits without
     * overflow.
     */
    public static final int YEARS = 365 * 24 * 60 * 60;

    /**
     * 时间简单计算
     *
     * @param timesamp
     * @return
     */
    public static String getTimeRange(long timesamp) {

        String tiemrang = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date current = new Date(System.currentTimeMillis());// 当前时间,24小时制

        Date before = new Date(timesamp);
        // The full yyyy-MM-dd HH:mm:ss text is only returned when the interval is a year or more.
        String s = format.format(timesamp);
        // Integer division truncates each quotient. For example, 89 seconds ago gives 1分钟前 and 59
        // seconds gives 刚刚. A future timestamp makes secs negative, no quotient is above zero, and
        // the method falls through to 刚刚.
        long secs = (current.getTime() - before.getTime()) / 1000;// 两个时间的间隔

        if (secs / YEARS > 0) {
            tiemrang =s;
            return tiemrang;
        }

        // This check runs after the year check, so 45 days gives 1月前 while 400 days has already
        // returned the full date.
        if (secs / MONTHS > 0) {
            tiemrang = secs / MONTHS + "月前";
            return tiemrang;
        }

        if (secs / DAYS > 0) {
            tiemrang = secs / DAYS + "天前";
            return tiemrang;
        }

        if (secs / HOURS > 0) {
            tiemrang = secs / HOURS + "小时前";
            return tiemrang;

        }

        if (secs / MINUTES > 0) {
            tiemrang = secs / MINUTES + "分钟前";
            return tiemrang;
        }

        tiemrang = "刚刚";
        return tiemrang;
    }


    /**
     * 是今天的时间显示
     *
     * @param time
     * @return
     */
    public static String getTimeToday(long time) {
        //是当天的时间显示
        if(MyDateUtils.IsToday(MyDateUtils.timeStamp2Date(time,"yyyy-MM-dd HH:mm:ss")
        )) {
            return  MyDateUtils.timeStamp2Date(time,"HH:mm"
            );
        }else {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date current = new Date(System.currentTimeMillis());// 当前时间,24小时制
            Date befores = new Date(time);
            String s = format.format(time);
            long secs = (current.getTime() - befores.getTime()) / 1000;// 两个时间的间隔
            // This branch is reached only when the time is not today. One hour up to under a day
            // ago is shown as 1天前. Under an hour, which happens when the interval crosses
            // midnight, falls through to the full date-time at the end.
            if (secs < DAYS && secs >= HOURS) {
                return "1天前";//仅仅是显示多久之前
            }

            if (secs >= DAYS && secs < DAYS * 30) {
                return secs / DAYS + "天前";//仅仅是显示多久之前
            }

            if (secs >= (30 * DAYS) && secs < (30 * DAYS) * 12) {//其实就是一个月
                return secs / (30 * DAYS) + "月前";//仅仅是显示多久之前
            }
            // Past a year the count stays in 30-day months. For example, 400 days gives 400 / 30 =
            // 13, shown as 13月前.
            if (secs >= (30 * DAYS) * 12) {//一年
                return secs / (30 * DAYS) + "月前";//仅仅是显示多久之前
            }

        }
        // This line is also reached for future timestamps on another day, because their negative
        // secs matches no range above.
        return MyDateUtils.timeStamp2Date(time,"yyyy-MM-dd HH:mm:ss");
    }

    public static String getTimeChate( long timesamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timesamp);
    }


    /**
     * 是否相隔五分钟
     * @param timesamp
     * @return
     */
    public static boolean getFivePase( long timesamp) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date current = new Date(System.currentTimeMillis());// 当前时间,24小时制
        Date before = new Date(timesamp);
        // The difference stays in milliseconds, so 300000 is five minutes. A future timestamp
        // gives a negative value and therefore returns false.
        long secs = (current.getTime() - before.getTime())  ;// 两个时间的间隔
        if(secs<300000L) {// 五分钟
            return false;
        }else {
            return true;
        }


    }

    /**
     * 格式化时间
     */
    public static String getFormatTime(long timesamp) {

        // 如果是今天
        if (isToday(timesamp)) {
            return "" + timeStamp2Date(timesamp, "HH:mm");
        }

        Date current = new Date(System.currentTimeMillis());// 当前时间
        Date before = new Date(timesamp);//
        long secs = (current.getTime() - before.getTime()) / 1000;
        // Outside today, intervals from one hour up to 864000 seconds (ten days) show the day
        // count plus one. For example, 30 hours ago gives 1 + 1, shown as 2天前, and 2 hours ago on
        // yesterday's date shows 1天前.
        if (secs >= HOURS && secs <= (864000)) {//十天内
            long day = secs / DAYS;
            return (day + 1) + "天前";
        }

        // Older dates, under-an-hour intervals that cross midnight and future days all fall back
        // to month-day and time, without the year.
        return timeStamp2Date(timesamp, "MM-dd HH:mm");
    }


    /**
     * 时间戳转换成字符窜
     *
     * @param millon
     * @param format
     * @return
     */
    private static String timeStamp2Date(long millon, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(millon);
        return sdf.format(date);
    }


    /**
     * 判断是否是今天
     *
     * @param date
     * @return
     */
    public static boolean isToday(long date) {
        // Both sides are formatted as yyyy-MM-dd in the default time zone, so this compares
        // calendar dates rather than a 24-hour window. Any time since local midnight counts as
        // today, including a later time today.
        String today = timeStamp2Date(System.currentTimeMillis(),
                "yyyy-MM-dd");
        String dateStrs = timeStamp2Date(date,
                "yyyy-MM-dd");

        if (today.equals(dateStrs)) {
            return true;
        } else {
            return false;
        }
    }

}
