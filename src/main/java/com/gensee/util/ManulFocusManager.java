/*
 * Handles tap-to-focus on a GSLocalVideoView. onTouch shows the indicator at the tap, converts the
 * tap to preview coordinates and asks the view to focus there. A refused focus is reported to
 * onManualFocus(false) at once. onManualFocus marks the indicator selected on success and hides it
 * 800 ms later on the main thread.
 */
package com.gensee.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.view.beauty.GSLocalVideoView;

/**
 * 本地预览点击对焦：在点击处显示对焦框并让摄像头对该区域对焦，对焦结束（onManualFocus）后稍候隐藏对焦框
 */
public class ManulFocusManager {
	private static final long HIDE_DELAY = 800;

	/** 预览是否横屏（横屏时点击坐标直接对应预览坐标） */
	private final boolean landscape;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GSLocalVideoView localVideoView;
	private View indicator;
	private ViewGroup previewFrame;
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			if (null != indicator) {
				indicator.setVisibility(View.GONE);
			}
		}
	};

	public ManulFocusManager() {
		this(true);
	}

	public ManulFocusManager(boolean landscape) {
		this.landscape = landscape;
	}

	public void setLocalVideoView(GSLocalVideoView view) {
		localVideoView = view;
	}

	/** indicator 对焦框，previewFrame 预览所在容器 */
	public void initialize(View indicator, ViewGroup previewFrame, Activity activity) {
		this.indicator = indicator;
		this.previewFrame = previewFrame;
	}

	/** 抬起时对焦，返回是否处理了该事件 */
	public boolean onTouch(MotionEvent event) {
		// Without a view the event is left unhandled. With a view, events other than the lift are
		// still claimed so that the rest of the gesture keeps arriving here.
		if (null == localVideoView || event.getActionMasked() != MotionEvent.ACTION_UP) {
			return null != localVideoView;
		}
		float x = event.getX(), y = event.getY();
		if (!landscape && null != previewFrame && previewFrame.getWidth() > 0 && previewFrame.getHeight() > 0) {
			// 竖屏时预览旋转了 90 度：换算到横向的预览坐标
			float nx = y / previewFrame.getHeight() * localVideoView.getWidth();
			y = (1 - x / previewFrame.getWidth()) * localVideoView.getHeight();
			x = nx;
		}
		if (null != indicator) {
			// Cancels any hide still pending from an earlier tap, so it cannot hide this new
			// indicator.
			handler.removeCallbacks(hide);
			indicator.setX(event.getX() - indicator.getWidth() / 2f);
			indicator.setY(event.getY() - indicator.getHeight() / 2f);
			indicator.setVisibility(View.VISIBLE);
		}
		if (!localVideoView.manualFocus(x, y)) {
			onManualFocus(false);
		}
		return true;
	}

	/** 对焦结果 */
	public void onManualFocus(boolean success) {
		if (null != indicator) {
			indicator.setSelected(success);
			handler.postDelayed(hide, HIDE_DELAY);
		}
	}

	public void cancelAutoFocus() {
		handler.removeCallbacks(hide);
		if (null != indicator) {
			indicator.setVisibility(View.GONE);
		}
	}
}
