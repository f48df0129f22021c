/*
 * Relays question-and-answer events from the routine to an IQACallback. Each event (a question
 * with its state, the join confirmation, a settings update) is re-posted through postPool and
 * forwarded only if a callback is set when the task runs. setQaCallBack may be called at any time,
 * and events whose tasks run with no callback set are dropped.
 */
package com.gensee.qa;

import com.gensee.callback.IQACallback;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.utils.RTLog;

/**
 * 问答模块：把底层问答事件按顺序转给 IQACallback
 */
public class QaEventImpl extends AbsModule implements IRTEvent.IQaEvent {
	private static final String TAG = "QaEventImpl";

	private IQACallback mQaCallBack;

	public void setQaCallBack(IQACallback callback) {
		mQaCallBack = callback;
	}

	@Override
	public void OnQaQuestion(final QaQuestion question, final int qaState) {
		RTLog.d(TAG, "OnQaQuestion state = " + qaState);
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mQaCallBack) {
					mQaCallBack.onQaQuestion(question, qaState);
				}
			}
		});
	}

	@Override
	public void onQaJoinConfirm(final int qaStatus) {
		RTLog.d(TAG, "onQaJoinConfirm " + qaStatus);
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mQaCallBack) {
					mQaCallBack.onQaJoinConfirm(qaStatus);
				}
			}
		});
	}

	@Override
	public void OnQaSettingUpdate(final boolean isAnswerText, final boolean isAnswerAudio, final boolean isAnonymity) {
		postPool(new Runnable() {
			@Override
			public void run() {
				if (null != mQaCallBack) {
					mQaCallBack.onQaSettingUpdate(isAnswerText, isAnswerAudio, isAnonymity);
				}
			}
		});
	}

	@Override
	protected String onGetLogTag() {
		return TAG;
	}
}
