/*
 * Formats a millisecond timestamp in the device's default time zone, creating a new formatter on
 * each call.
 */
package com.gensee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

	/** 毫秒时间戳转 yyyy-MM-dd HH:mm:ss */
	public static String getStringDateShort(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}
}
