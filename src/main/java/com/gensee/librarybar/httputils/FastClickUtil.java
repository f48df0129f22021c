/*
 * Debounces clicks per key: isFastClickActivity compares the current time with the last accepted
 * time in one shared static map, and it stores a new time only when a click is accepted.
 */
package com.gensee.librarybar.httputils;

import java.util.HashMap;
import java.util.Map;

/**
 * 防重复点击：同一 key 在间隔内的第二次点击算快速点击
 */
public class FastClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static synchronized boolean isFastClickActivity(String key) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(key);
        // Example: a click is accepted at 5000 ms and the next comes at 5600; 600 < 1000 returns
        // true and 5000 stays stored. At 6000 the gap equals 1000, so that click is accepted.
        if (last != null && now - last < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }
}
