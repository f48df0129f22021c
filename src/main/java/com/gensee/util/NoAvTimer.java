/*
 * Runs one 10-second timeout on the main looper. startNoAvTimer arms it only when it is stopped.
 * The timeout marks it stopped and calls the listener. releaseNoAvTimer cancels it and clears the
 * need flag, which only startNoAvTimer sets again.
 */
package com.gensee.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 加入后一段时间（默认 10 秒）内既没有音频也没有视频时通知界面（显示无音视频的提示而不是一直加载）
 */
public class NoAvTimer {
	private static final long TIMEOUT = 10 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnNoAvTimerListener onNoAvTimerListener;
	/** 还需要计时（超时前或尚未计时） */
	private boolean bNeedNoAvTimer = true;
	/** 计时已结束（超时或被取消） */
	private boolean bNoAvTimerStop = true;

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			bNoAvTimerStop = true;
			if (null != onNoAvTimerListener) {
				onNoAvTimerListener.onNoAvTimerTimeout();
			}
		}
	};

	public void setOnNoAvTimerListener(OnNoAvTimerListener l) {
		onNoAvTimerListener = l;
	}

	/** 开始计时；已在计时时不重复开始 */
	public void startNoAvTimer() {
		if (!bNoAvTimerStop) {
			return;
		}
		bNoAvTimerStop = false;
		bNeedNoAvTimer = true;
		handler.postDelayed(timeout, TIMEOUT);
	}

	/** 收到音视频或退出时取消，之后不再需要计时 */
	public void releaseNoAvTimer() {
		handler.removeCallbacks(timeout);
		bNoAvTimerStop = true;
		// After a timeout, need stays true while stop is true; after a release both the stop flag
		// and the cleared need flag tell callers the timer was cancelled.
		bNeedNoAvTimer = false;
	}

	public boolean isbNeedNoAvTimer() {
		return bNeedNoAvTimer;
	}

	public boolean isbNoAvTimerStop() {
		return bNoAvTimerStop;
	}

	public interface OnNoAvTimerListener {
		void onNoAvTimerTimeout();
	}
}
