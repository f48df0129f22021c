/*
 * Gives each module three ways to run work: postPool goes through roomFunc, post prefers the
 * Handler, and sendMessage with its delayed and remove variants reaches only the Handler. exit
 * drops the Handler before calling release, so any message a module sends during or after release
 * is discarded.
 */
package com.gensee.room;

import android.os.Handler;

import com.gensee.routine.IRTEvent;
import com.gensee.routine.IRoutine;
import com.gensee.utils.GenseeLog;

/**
 * 模块基类：RTRoom 与各事件模块（聊天、音视频、文档、投票...）共用。
 * 模块通过 setRoomFunc 拿到 RTRoom，借它取 routine 和事件线程池；
 * post 把事件投递到 setHandler 设置的 Handler（一般是界面线程），没有 Handler 时交给线程池
 */
public abstract class AbsModule implements IRTEvent.IModule {

	private AbsModule roomFunc;
	private Handler mHandler;
	protected long localUserId;

	public void setRoomFunc(AbsModule roomFunc) {
		this.roomFunc = roomFunc;
	}

	public IRoutine getRoutine() {
		// Delegates up the roomFunc link; a module with no room set gets null, which callers such
		// as MedalPraiseEventImpl check for.
		return null == roomFunc ? null : roomFunc.getRoutine();
	}

	/** 在房间事件线程上顺序执行 */
	public void postPool(Runnable r) {
		if (null != roomFunc) {
			roomFunc.postPool(r);
		} else {
			// Without a room the task runs at once on the calling thread, so it has finished by
			// the time postPool returns.
			GenseeLog.w(onGetLogTag(), "postPool no room, run directly");
			r.run();
		}
	}

	/** 投递到 Handler 所在线程，没有 Handler 时走 postPool */
	public void post(Runnable r) {
		// Copied to a local so that a concurrent setHandler(null) or exit cannot null the field
		// between the check and the call.
		Handler handler = mHandler;
		if (null != handler) {
			handler.post(r);
		} else {
			postPool(r);
		}
	}

	/** 发消息给 setHandler 设置的 Handler（如文档视图），没有 Handler 时丢弃 */
	protected void sendMessage(int what, Object obj) {
		Handler handler = mHandler;
		if (null != handler) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}

	protected void sendMessageDelayed(int what, Object obj, long delayMillis) {
		Handler handler = mHandler;
		if (null != handler) {
			handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
		}
	}

	protected void removeMessages(int what) {
		Handler handler = mHandler;
		if (null != handler) {
			handler.removeMessages(what);
		}
	}

	/** 房间数据（key/value）变化，需要的模块覆盖 */
	public void onRoomData(String key, long value, long userId) {
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setUserId(long userId) {
		this.localUserId = userId;
	}

	public long getUserId() {
		return localUserId;
	}

	/** 释放模块数据，子类按需覆盖 */
	public void release() {
	}

	@Override
	public void exit() {
		mHandler = null;
		release();
	}

	protected abstract String onGetLogTag();
}
