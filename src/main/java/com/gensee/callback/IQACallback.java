/*
 * Receives Q&A events: the join result code, each question with its state, and the auto-dispatch,
 * auto-publish and enable settings.
 */
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

/**
 * 问答回调
 */
public interface IQACallback {

	void onQaJoinConfirm(int result);

	void onQaQuestion(QaQuestion question, int state);

	void onQaSettingUpdate(boolean isAutoDispatchQuestion, boolean isAutoPublishQuestion, boolean isQAEnable);
}
