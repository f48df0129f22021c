/*
 * Reads screen facts from an Activity: the default display's size in pixels and the current
 * orientation, which CameraPreview uses to decide whether to rotate by 90 degrees.
 */
package com.gensee.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与方向
 */
public class DisplayUtils {

	/** 屏幕分辨率（像素） */
	public static Point getScreenResolution(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/** Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE */
	public static int getScreenOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}
}
