/*
 * A RelativeLayout that reports each size change to a single listener set with
 * setOnResizeListener; a later call replaces the earlier listener.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化（如软键盘弹出收起）时回调 OnResize 的布局
 */
public class ResizeLayout extends RelativeLayout {
	private OnResizeListener onResizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		onResizeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Called after super, so the layout already has its new size; only the new width and
		// height are passed on.
		if (null != onResizeListener) {
			onResizeListener.OnResize(w, h);
		}
	}

	public interface OnResizeListener {
		void OnResize(int w, int h);
	}
}
