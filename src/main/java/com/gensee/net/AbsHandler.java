/*
 * Static helper that reports whether the device has an active, connected network; it returns false
 * when the context or the connectivity service is missing.
 */
package com.gensee.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络请求公共部分
 */
public abstract class AbsHandler {

	/** 当前是否有可用网络 */
	public static boolean isNetConneced(Context context) {
		if (null == context) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An active network that is still connecting counts as not connected.
		return null != info && info.isConnected();
	}
}
