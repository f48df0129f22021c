/*
 * The level bar drawn as five cells stacked from the bottom, each filling 70 percent of its slot;
 * it reuses MicVolumeView's clamped level and paint.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 分格显示的麦克风音量（5 格）
 */
public class NewMicVolumeView extends MicVolumeView {
	private static final int CELLS = 5;

	public NewMicVolumeView(Context context) {
		super(context);
	}

	public NewMicVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 音量归零 */
	public void setToZeroLevel() {
		onLevel(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rounds up, so any level above zero lights at least one cell: level 1 gives 1, 20 gives
		// 1, 21 gives 2 and 100 gives 5.
		int lit = (level * CELLS + 99) / 100;
		float cell = getHeight() / (float) CELLS;
		for (int i = 0; i < lit; i++) {
			float bottom = getHeight() - i * cell;
			canvas.drawRect(0, bottom - cell * 0.7f, getWidth(), bottom, paint);
		}
	}
}
