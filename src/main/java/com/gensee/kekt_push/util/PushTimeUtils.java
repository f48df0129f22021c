/*
 * Tells whether a timestamp string in yyyy-MM-dd HH:mm:ss form falls on the current calendar day,
 * by comparing year and day of year in the default time zone.
 */
package com.gensee.kekt_push.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushTimeUtils {

    /**
     * 判断日期是否是同一天

     */

    public static boolean IsToday(String time) {
        try {
            Calendar pre = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            pre.setTime(predate);

            Calendar cal = Calendar.getInstance();
            // An unparsable or null string throws here; the exception is swallowed, so the result
            // is false.
            Date date = getDateFormat().parse(time);
            cal.setTime(date);
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                        - pre.get(Calendar.DAY_OF_YEAR);
                if (diffDay == 0) {
                    return true;
                }
            }

            return false;

        } catch (Exception e) {

        }

        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // A new formatter is made on each call, so callers never share one between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }
}
