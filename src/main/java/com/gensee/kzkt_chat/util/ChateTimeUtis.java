/*
 * Formats millisecond timestamps with a pattern the caller gives, and checks whether a "yyyy-MM-dd
 * HH:mm:ss" string falls on today's calendar day.
 */
package com.gensee.kzkt_chat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChateTimeUtis {

    public static String getTime(long timeStamp,String dateFormat) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(dateFormat);
        // A new formatter is built on every call; a pattern that is not valid makes the
        // constructor throw IllegalArgumentException.
        return sdf.format(timeStamp);
    }

    //判断一个时间是不是今天
    public  static  boolean IsToday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        // The text must match getDateFormat's pattern; otherwise parse throws ParseException, and
        // this method passes it on to the caller.
        Date date = getDateFormat().parse(day);
        cal.setTime(date);
        // Only the year and day of year are compared, both in the default time zone, so any time
        // of day on today's date returns true.
        return cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))
                && (cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0);
    }

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
