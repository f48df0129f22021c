/*
 * Stores the gap between the server and device clocks and adds it to the local clock to estimate
 * server time.
 */
package com.pingan.core.im.utils;

/**
 * 服务器时间：记录服务器与本地的时间差，按差值推算当前服务器时间
 */
public class TimeUtils {

    private static volatile long sTimeOffset = 0;

    public static void updateServerTime(long serverTime) {
        // Non-positive times are ignored; until a valid update, the zero offset makes server time
        // equal local time.
        if (serverTime > 0) {
            sTimeOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + sTimeOffset;
    }
}
