/*
 * Cache durations expressed in seconds, so DAY is 86400.
 */
package com.gensee.commonlib.utils.constant;

/**
 * 缓存时间常量（单位：秒）
 */
public interface CacheConstants {

    int SEC = 1;
    int MIN = 60;
    int HOUR = 3600;
    int DAY = 24 * 3600;
}
