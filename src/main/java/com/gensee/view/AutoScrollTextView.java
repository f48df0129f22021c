/*
 * Draws its text with its own Paint, moving it left by STEP pixels per frame from the right edge
 * until it has fully left the view, then restarting from the right. initScrollTextView measures
 * the text and starts the loop. onDraw both paints and schedules the next frame, so motion
 * continues only while scrolling is true. After scrollTimes passes the listener's scrollClose is
 * called; close stops at once without calling it.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯文字：文字从右向左滚过 scrollTimes 次后停止并通知 scrollClose（系统消息提示条用）
 */
public class AutoScrollTextView extends TextView {
	/**
	 * Pixels moved per frame: a 100 px text in a 200 px view needs about 150 frames per pass.
	 */
	private static final float STEP = 2f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private float textWidth;
	private float x;
	private int screenWidth;
	private int scrolled;
	protected int scrollTimes = 1;
	protected boolean scrolling;
	private OnAutoScrollTextViewListener onAutoScrollTextViewListener;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAutoScrollTextViewListener(OnAutoScrollTextViewListener l) {
		onAutoScrollTextViewListener = l;
	}

	/** 设置文字并从右边开始滚动（文字为空时不滚动） */
	@SuppressWarnings("deprecation")
	public void initScrollTextView(WindowManager windowManager, String text, int color) {
		this.text = null == text ? "" : text;
		paint.setColor(color);
		paint.setTextSize(getTextSize());
		textWidth = paint.measureText(this.text);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Before layout the view width is 0, so the screen width serves as the start position.
		x = getWidth() > 0 ? getWidth() : screenWidth;
		scrolled = 0;
		scrolling = this.text.length() > 0;
		invalidate();
	}

	/** 停止滚动并清空 */
	public void close() {
		scrolling = false;
		text = "";
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!scrolling) {
			return;
		}
		// ascent is negative, so this puts the text baseline where the text is vertically
		// centered.
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);
		x -= STEP;
		if (x + textWidth < 0) {
			scrolled++;
			x = getWidth() > 0 ? getWidth() : screenWidth;
			// A scrollTimes of 0 or less never stops on its own.
			if (scrollTimes > 0 && scrolled >= scrollTimes) {
				scrolling = false;
				if (null != onAutoScrollTextViewListener) {
					onAutoScrollTextViewListener.scrollClose();
				}
				return;
			}
		}
		// The next frame is scheduled only here, so returning above ends the animation.
		postInvalidateOnAnimation();
	}

	public interface OnAutoScrollTextViewListener {
		void scrollClose();
	}
}
