package com.gensee.view.refreshview.utils;

import android.util.Log;

/**
 * 下拉刷新控件的调试日志
 */
public class LogUtils {
	private static final String TAG = "XRefreshView";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
