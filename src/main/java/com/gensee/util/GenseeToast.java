/*
 * Builds and shows a short Toast whose view is a TextView with white text and an optional
 * background and left icon. The Toast is returned so the caller can cancel it.
 */
package com.gensee.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义提示：背景图、可选左侧图标，isCenter 为 true 时显示在屏幕中间
 */
public class GenseeToast {

	/** bgRes 背景，iconRes 图标（0 不显示） */
	public static Toast showToast(Context context, String text, boolean isCenter, int bgRes, int iconRes) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		// Converts 12 dp to pixels for the current density, e.g. 24 px at density 2.0; the icon
		// gap is half that, 12 px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		if (0 != bgRes) {
			tv.setBackgroundResource(bgRes);
		}
		if (0 != iconRes) {
			tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
			tv.setCompoundDrawablePadding(pad / 2);
		}
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_SHORT);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
		return toast;
	}
}
