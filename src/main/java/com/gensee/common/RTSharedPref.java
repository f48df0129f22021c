/*
 * Lazily created singleton over one private SharedPreferences file. Writes use commit, so they run
 * on the calling thread and return whether they succeeded.
 */
package com.gensee.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 房间配置存储（底层 OnSettingSet/OnSettingQuery 的值、登录信息等），release 时清空
 */
public class RTSharedPref {

	private static final String NAME = "gs_rt_pref";
	private static RTSharedPref ins;

	private final SharedPreferences sp;

	private RTSharedPref(Context context) {
		// The application context is used, so the singleton does not keep hold of the Context
		// passed in.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized RTSharedPref initPref(Context context) {
		// The first call with a non-null context creates the instance, and later contexts are
		// ignored. A null context before that returns null.
		if (null == ins && null != context) {
			ins = new RTSharedPref(context);
		}
		return ins;
	}

	/** 未 initPref 时为 null */
	public static RTSharedPref getIns() {
		return ins;
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	public boolean putString(String key, String value) {
		return sp.edit().putString(key, value).commit();
	}

	public boolean putInt(String key, int value) {
		return sp.edit().putInt(key, value).commit();
	}

	public void clear() {
		sp.edit().clear().commit();
	}
}
