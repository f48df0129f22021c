/*
 * Sets up the pad's chat and Q&A area: two tab labels above a shared input bar. initComp takes the
 * ChatImpl from the data argument and creates a QaImpl. It registers both with RTLive as callbacks
 * and links them to the shared bottom input holder and a top message tip holder, so either stream
 * can update those. Tab clicks switch the shown list, recolour the labels and tell the input bar
 * which mode it serves; onDestroy releases both implementations.
 */
package com.gensee.holder.pad;

import android.view.View;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.qa.impl.QaImpl;
import com.gensee.holder.topmessage.TopMsgTipHolder;
import com.gensee.webcast.R;

public class PadRightBottomHolder extends BaseHolder{

    private TextView tv_tab_chat;
    private TextView tv_tab_qa;
    private PadChatHolder mChatHolder;
    private PadQaHolder mPadQaHolder;
    private PadQcInputBottomHolder mPadQcInputBottomHolder;
    private TopMsgTipHolder mTopMsgTipHolder;
    private ChatImpl chatImpl;
    private QaImpl qaImpl;

    public PadChatHolder getmChatHolder() {
        return mChatHolder;
    }

    public PadQaHolder getmPadQaHolder(){
        return mPadQaHolder;
    }

    public PadRightBottomHolder(View itemView, Object data) {
        super(itemView, data);
    }

    @Override
    protected void initComp(Object data) {
        tv_tab_chat = (TextView) findViewById(R.id.tv_tab_chat);
        tv_tab_chat.setOnClickListener(this);
        tv_tab_qa = (TextView) findViewById(R.id.tv_tab_qa);
        tv_tab_qa.setOnClickListener(this);

        // data must be a ChatImpl; the lines that follow call it directly.
        chatImpl = (ChatImpl) data;

        // One input bar holder is shared by the chat and Q&A holders and receives bottom-message
        // events from both implementations.
        mPadQcInputBottomHolder = new PadQcInputBottomHolder(findViewById(R.id.relRightBottom),null);
        chatImpl.setOnMsgBottomListener(mPadQcInputBottomHolder);

        RTLive.getIns().setChatCallBack(chatImpl);
        mTopMsgTipHolder = new TopMsgTipHolder(findViewById(R.id.msg_top_tip_rel),null);
        chatImpl.setOnTopMsgTipListener(mTopMsgTipHolder);

        mChatHolder = new PadChatHolder(findViewById(R.id.relRightBottom),chatImpl);
        mChatHolder.setPadQcInputBottomHolder(mPadQcInputBottomHolder);

        // The QaImpl is owned here and registered with RTLive as both its Q&A callback and its Q&A
        // listener; onDestroy releases it.
        qaImpl = new QaImpl();
        RTLive.getIns().setQaCallBack(qaImpl);
        RTLive.getIns().setOnQaImplListener(qaImpl);

        mPadQaHolder = new PadQaHolder(findViewById(R.id.qa_ly), qaImpl);
        mPadQaHolder.setQcInputBottomHolder(mPadQcInputBottomHolder);
        qaImpl.setOnQaMsgBottomListener(mPadQcInputBottomHolder);
        qaImpl.setOnQaTopMsgTipListener(mTopMsgTipHolder);

        if (chatImpl != null) {
            // ChatImpl reports Q&A self-enable changes to qaImpl through this listener.
            chatImpl.setOnQaSelfEnableListener(qaImpl);
        }
    }

    @Override
    protected void initData(Object data) {

    }

    /**
     * Releases both implementations when the screen is torn down; either may be null.
     */
    public void onDestroy(){
        if (qaImpl != null){
            qaImpl.release();
        }

        if (chatImpl != null){
            chatImpl.release();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_tab_chat) {
            mChatHolder.show(true);
            changeTabSelect(R.id.tv_tab_chat);
            // Index 0 puts the input bar in chat mode and index 2 in Q&A mode. The current chat
            // mode or Q&A enable state is pushed so the bar reflects it at once, then the matching
            // history callback runs.
            mPadQcInputBottomHolder.setCurSelectIndex(0);
            if (chatImpl != null) {
                mPadQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
            }
            mPadQaHolder.show(false);
            mPadQcInputBottomHolder.onHistoryPrivateMsg();
        } else if (i == R.id.tv_tab_qa) {
            changeTabSelect(R.id.tv_tab_qa);
            mPadQcInputBottomHolder.setCurSelectIndex(2);
            if (qaImpl != null) {
                mPadQcInputBottomHolder.onQaEnable(qaImpl.getQaEnable());
            }
            mPadQaHolder.show(true);
            mPadQcInputBottomHolder.onHistoryQaMsg();
        }
    }

    /**
     * Any ID other than the chat tab marks the Q&A tab as selected.
     */
    public void changeTabSelect(int nID) {
        if (nID == R.id.tv_tab_chat) {
            tv_tab_chat.setTextColor(getContext().getResources().getColor(R.color.gs_tab_text_selected));
            tv_tab_qa.setTextColor(getContext().getResources().getColor(R.color.gs_tab_text_not_selected));
        } else {
            tv_tab_chat.setTextColor(getContext().getResources().getColor(R.color.gs_tab_text_not_selected));
            tv_tab_qa.setTextColor(getContext().getResources().getColor(R.color.gs_tab_text_selected));
        }
    }
}
