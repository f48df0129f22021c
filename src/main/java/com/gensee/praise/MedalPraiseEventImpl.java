/*
 * Bridges the medal and praise features between the routine and an app callback. initMedalPraise
 * must run first: it stores the callback and the local user id, pushes this user's sendable medal
 * and praise counts, then asks for this user's current info of both types. Each result or
 * notification event from the routine is re-posted through postPool and forwarded to whatever
 * callback is set when the task runs.
 */
package com.gensee.praise;

import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.IRoutine;
import com.gensee.utils.RTLog;

/**
 * 勋章与点赞模块：initMedalPraise 设定本人可发的勋章、点赞数并查询本人信息，底层事件转给 IMedalPraiseCallback
 */
public class MedalPraiseEventImpl extends AbsModule implements IRTEvent.IMedalPraiseEvent {
	private static final String TAG = "MedalPraiseEventImpl";

	/**
	 * Read inside each posted task rather than when the event arrives, so a callback cleared
	 * before the task runs drops that event.
	 */
	private IMedalPraiseCallback mCallback;

	/** medalCount 勋章数，praiseCount 点赞数 */
	public void initMedalPraise(IMedalPraiseCallback callback, int medalCount, int praiseCount, long userId) {
		mCallback = callback;
		setUserId(userId);
		IRoutine routine = getRoutine();
		// With no room attached there is no routine, so only the callback and user id are kept and
		// nothing is sent.
		if (null != routine) {
			routine.setPraiseInfo(TYPE_MEDAL, medalCount, null);
			routine.setPraiseInfo(TYPE_FAOUR, praiseCount, null);
			// The queries are issued after both set calls, in the same medal-then-praise order,
			// and their results come back through onGetPraiseInfo.
			routine.getPraiseInfo(TYPE_MEDAL, userId, null);
			routine.getPraiseInfo(TYPE_FAOUR, userId, null);
		}
	}

	@Override
	public void onGetPraiseTotal(final int error, final String type, final int total) {
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mCallback) {
					mCallback.onGetPraiseTotal(error, type, total);
				}
			}
		});
	}

	@Override
	public void onGetPraiseInfo(final int error, final String type, final PraiseUserInfo info) {
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mCallback) {
					mCallback.onGetPraiseInfo(error, type, info);
				}
			}
		});
	}

	@Override
	public void onSetPraiseInfo(final int error, final String type, final PraiseUserInfo info) {
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mCallback) {
					mCallback.onSetPraiseInfo(error, type, info);
				}
			}
		});
	}

	@Override
	public void onSendPraiseNotify(final String sendType, final int userId, final PraiseUserInfo totalInfo,
			final PraiseUserInfo senderInfo, final String icon) {
		// This notification is logged before posting; the other events in this class are forwarded
		// without logging.
		RTLog.d(TAG, "onSendPraiseNotify type = " + sendType + " userId = " + userId);
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mCallback) {
					mCallback.onSendPraiseNotify(sendType, userId, totalInfo, senderInfo, icon);
				}
			}
		});
	}

	@Override
	public void onSendPraise(final int error, final String type, final PraiseUserInfo info) {
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mCallback) {
					mCallback.onSendPraise(error, type, info);
				}
			}
		});
	}

	@Override
	public void onGetPraiseRecvList(final int error, final String type, final PraiseInfo[] infos) {
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mCallback) {
					mCallback.onGetPraiseRecvList(error, type, infos);
				}
			}
		});
	}

	@Override
	protected String onGetLogTag() {
		return TAG;
	}
}
