/*
 * Forwards tagged d, i, w and e calls unchanged to GenseeLog, which writes them to logcat and,
 * after initLog, to its log file.
 */
package com.gensee.utils;

/**
 * 底层模块日志，写入 GenseeLog
 */
public class RTLog {

	public static void d(String tag, String msg) {
		GenseeLog.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		GenseeLog.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		GenseeLog.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		GenseeLog.e(tag, msg);
	}
}
