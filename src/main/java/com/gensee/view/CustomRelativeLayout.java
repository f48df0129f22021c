/*
 * RelativeLayout that calls each registered listener from onSizeChanged after the normal handling,
 * so other views can be repositioned when the layout is resized.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺寸变化时通知监听者的 RelativeLayout（全屏/横竖屏切换后重新摆放小窗）
 */
public class CustomRelativeLayout extends RelativeLayout {
	private final List<OnScreenSizeChangeListener> listeners = new ArrayList<OnScreenSizeChangeListener>();

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addScreenSizeChangeListener(OnScreenSizeChangeListener l) {
		// Null and duplicate listeners are ignored, so each listener is called once per size
		// change.
		if (null != l && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void clearScreenSizeChangeListener() {
		listeners.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Iterates a copy so a listener may add listeners or clear the list during its callback
		// without breaking the loop.
		for (OnScreenSizeChangeListener l : new ArrayList<OnScreenSizeChangeListener>(listeners)) {
			l.onScreenSizeChange();
		}
	}

	public interface OnScreenSizeChangeListener {
		void onScreenSizeChange();
	}
}
