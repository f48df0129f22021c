/*
 * Tells whether time1 is at least five minutes (300,000 ms) later than time2; an earlier time1
 * gives a negative difference and returns false.
 */
package com.gensee.kzkt_chat.net;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static boolean getFivePase(long time1 , long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time1);
        Date date2 = new Date(time2);
        long diff = date.getTime() - date2.getTime();
        if (diff >= (1000 * 60 * 5)  ) {
            return  true ;
        } else {
            return  false ;
        }
    }
}
