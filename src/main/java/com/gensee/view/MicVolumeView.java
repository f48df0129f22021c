/*
 * A bar filled from the bottom up to a height that follows the level. onLevel clamps its input to
 * 0..100 and redraws with postInvalidate; subclasses reuse the paint and the level.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 麦克风音量条：onLevel 传入 0-100（超出按边界），从下往上填充
 */
public class MicVolumeView extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int level;

	public MicVolumeView(Context context) {
		this(context, null);
	}

	public MicVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x3c, 0xc8, 0x50));
	}

	public void onLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		postInvalidate();
	}

	public int getLevel() {
		return level;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At level 25 in a 200-pixel-high view, top is 150, so the bottom quarter is filled.
		float top = getHeight() * (100 - level) / 100f;
		canvas.drawRect(0, top, getWidth(), getHeight(), paint);
	}
}
