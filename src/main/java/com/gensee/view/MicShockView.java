/*
 * Draws up to three concentric stroked rings whose size follows the last percent given. setPercent
 * clamps its input to 0..100 and redraws with postInvalidate, so it may be called from any thread.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 麦克风声波：setPercent（0-100）决定波纹圈的大小
 */
public class MicShockView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int percent;

	public MicShockView(Context context) {
		this(context, null);
	}

	public MicShockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.rgb(0x3c, 0xc8, 0x50));
	}

	public void setPercent(int percent) {
		this.percent = Math.max(0, Math.min(100, percent));
		postInvalidate();
	}

	public void release() {
		percent = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (percent <= 0) {
			return;
		}
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 1; i <= 3; i++) {
			// Ring i has radius max * percent/100 * i/3. At 60 percent in a 200-pixel-square view
			// (max 100), the radii are 20, 40 and 60, and the alphas are 195, 135 and 75.
			float r = max * percent / 100f * i / 3f;
			paint.setAlpha(255 - i * 60);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
		}
	}
}
