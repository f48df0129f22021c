/*
 * Bottom input bar for the chat and Q&A tabs, built on InputBottomHolder. It listens to ChatImpl
 * and QaImpl for private messages, replies to the user's own questions and Q&A enable changes, and
 * shows hints through showMsgBottom. The Q&A enable state lives in bQaEnable and is applied to the
 * input only while the Q&A tab is selected, then applied again whenever that tab is chosen. The
 * "only mine" toggle is kept per tab: it is saved on click and restored by onHistoryPrivateMsg or
 * onHistoryQaMsg.
 */
package com.gensee.holder.bottom;

import android.view.View;

import com.gensee.core.RTLive;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.InputBottomHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.qa.impl.QaImpl;
import com.gensee.routine.UserInfo;
import com.gensee.webcast.R;

/**
 * 直播页底部输入栏（聊天和问答共用）：另有打赏按钮、私聊与问答回复的提示；
 * "只看自己"按聊天、问答两个页签分别记住。
 */
public class QcInputBottomHolder extends InputBottomHolder implements ChatImpl.OnMsgBottomListener,
        QaImpl.OnQaMsgBottomListener {

    private View ivReward;
    private boolean bChatSelf = false;
    private boolean bQaSelf = false;
    private boolean bQaEnable = true;

    public QcInputBottomHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        super.initComp(args);
        ivReward = findViewById(R.id.chat_reward_iv);
        ivReward.setOnClickListener(this);
        // Hidden until setChatRewardBtnVisibility finds rewards enabled.
        ivReward.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the branches below read ivSelectSelf after it.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.chat_select_self_iv) {
            // The toggle is saved into the flag of the tab now selected, so each tab can be
            // restored separately when switching.
            if (nCurSelectIndex == INDEX_QA) {
                bQaSelf = ivSelectSelf.isSelected();
            } else {
                bChatSelf = ivSelectSelf.isSelected();
            }
        } else if (id == R.id.chat_reward_iv && getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).onRewardBtnOnclick();
        }
    }

    /** 打赏开启时显示打赏按钮 */
    public void setChatRewardBtnVisibility() {
        post(new Runnable() {
            @Override
            public void run() {
                ivReward.setVisibility(RTLive.getIns().isDashangEnable() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** 回到聊天页签：恢复聊天的"只看自己" */
    public void onHistoryPrivateMsg() {
        ivSelectSelf.setSelected(bChatSelf);
    }

    /** 回到问答页签：恢复问答的"只看自己" */
    public void onHistoryQaMsg() {
        ivSelectSelf.setSelected(bQaSelf);
    }

    @Override
    public void onQaEnable(final boolean isEnable) {
        // Stored before posting, so setCurSelectIndex can apply it again when the Q&A tab is
        // chosen later.
        bQaEnable = isEnable;
        post(new Runnable() {
            @Override
            public void run() {
                // On other tabs the input is left alone; the state waits in bQaEnable.
                if (nCurSelectIndex == INDEX_QA) {
                    edtChat.setEnabled(isEnable);
                    btnSend.setEnabled(isEnable);
                    edtChat.setHint(isEnable ? R.string.gs_qa_input_hint : R.string.gs_qa_disable);
                }
            }
        });
    }

    @Override
    public void setCurSelectIndex(int index) {
        super.setCurSelectIndex(index);
        if (index == INDEX_QA) {
            // Choosing Q&A applies the stored state again, e.g. when Q&A was disabled while the
            // chat tab was open.
            onQaEnable(bQaEnable);
        }
    }

    @Override
    public void onQaReplaySelf(String qaOwnerName) {
        showMsgBottom(getString(R.string.gs_qa_reply_self, qaOwnerName));
    }

    @Override
    public void onPrivateMsg(UserInfo userInfo) {
        // No prompt while the private tab is already selected.
        if (nCurSelectIndex != INDEX_PRIVATE) {
            showMsgBottom(getString(R.string.gs_chat_private_from, userInfo.getName()));
        }
    }

    public void onResume() {
    }

    public void onStop() {
        // Hides the keyboard when the page stops; onResume has nothing to restore.
        hideKeyBoard();
    }
}
