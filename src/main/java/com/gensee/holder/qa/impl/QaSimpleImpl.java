/*
 * Pushes a locally saved auto-publish preference to the server once after a successful Q&A join.
 * onQaJoinConfirm arms a one-shot flag. The next onQaSettingUpdate consumes the flag and resets it
 * whether or not a state change was sent.
 */
package com.gensee.holder.qa.impl;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.callback.IQACallback;
import com.gensee.core.RTLive;
import com.gensee.qa.QaQuestion;
import com.gensee.utils.GenseeLog;

public class QaSimpleImpl implements IQACallback{
    private boolean bQaUpdateSetting = false;

    @Override
    public void onQaQuestion(QaQuestion question, int state) {}

    @Override
    public void onQaJoinConfirm(int result) {
        // The sync is armed only for a result of 1 while the host-join flag is set. Any other
        // result leaves the flag unchanged.
        if (result == 1 && RTLive.getIns().isInitHostJoin()){
            bQaUpdateSetting = true;
        } 
    }

    @Override
    public void onQaSettingUpdate(boolean isAutoDispatchQuestion,
            boolean isAutoPublishQuestion, boolean isQAEnable) {
        if (bQaUpdateSetting){
            boolean bTrue = GLiveSharePreferences.getIns().getBoolean("KEY_QA_AUTO_PUBLISH");
            GenseeLog.d("qaSetState isAutoDispatchQuestion = " + isAutoDispatchQuestion + " isAutoPublishQuestion = " + isAutoPublishQuestion + " bTrue = " + bTrue + " isQAEnable = " + isQAEnable);
            // A new state is sent only when the server's auto-publish value differs from the saved
            // one; the other two settings are passed back as received.
            if (isAutoPublishQuestion != bTrue){
                RTLive.getIns().qaSetState(isAutoDispatchQuestion, bTrue, isQAEnable);
            }
            bQaUpdateSetting = false;
        }
    }

}
