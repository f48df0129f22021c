/*
 * Static logging front end for the database code that forwards to PALog, substituting the tag
 * "DBKit" when the given tag is null or empty, and drops messages while isLog is false.
 */
package com.pingan.paimkit.core.dbkit;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;

public class DBLog {
	
	private static final String TAG = "DBKit";
	
	/**
	 * No code shown here changes this flag, so logging stays on.
	 */
	private static boolean isLog = true;
	public static void e(String tag,String msg){
		if(isLog){
			PALog.e(TextUtils.isEmpty(tag)?TAG:tag, msg);
		}
	}
	
	public static void d(String tag,String msg){
		if(isLog){
			PALog.d(TextUtils.isEmpty(tag)?TAG:tag, msg);
		}
	}
	
	public static void v(String tag,String msg){
		if(isLog){
			PALog.v(TextUtils.isEmpty(tag)?TAG:tag, msg);
		}
	}
	
	public static void w(String tag,String msg){
		if(isLog){
			PALog.w(TextUtils.isEmpty(tag)?TAG:tag, msg);
		}
	}
	
	public static void i(String tag,String msg){
		if(isLog){
			PALog.i(TextUtils.isEmpty(tag)?TAG:tag, msg);
		}
	}
	
}
