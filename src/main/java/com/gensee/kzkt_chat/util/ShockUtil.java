/*
 * Vibration helpers: one overload reads the user's vibrate setting through SpfUtil, one takes an
 * explicit flag, and one plays a pattern.
 */
package com.gensee.kzkt_chat.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * <p/>
 * 描述: 震动工具类<br/>
 * <p/>
 */
public class ShockUtil {
	/**
	 *
	 * @param timeMillis 震动时间
     */
	public static void Vibrate(Context ctx, long timeMillis) {
		// A missing setting defaults to true, so the device vibrates unless the user switched this
		// off.
		boolean shock = (Boolean) SpfUtil.getValue(ctx, SpfUtil.getSetVibrate(), true);
		if (shock) {
			Vibrator vib = (Vibrator) ctx.getSystemService(Service.VIBRATOR_SERVICE);
			vib.vibrate(timeMillis);
		}
	}
	
	public static void Vibrate(Context ctx, long timeMillis, boolean isShock) {
		
		if (isShock) {
			Vibrator vib = (Vibrator) ctx.getSystemService(Service.VIBRATOR_SERVICE);
			vib.vibrate(timeMillis);
		}
	}

	/**
	 * 
	 * @param pattern 震动频率
	 * @param isRepeat 是否重复 false 则不重复
	 */
	public static void Vibrate(Activity activity, final long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		// Repeat index 1 loops the pattern from its second entry until cancelled, while -1 plays
		// it once.
		vib.vibrate(pattern,isRepeat ? 1 : -1);
	}


}
