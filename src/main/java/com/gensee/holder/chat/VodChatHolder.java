/*
 * Shows chat in recorded playback as a list. Chat batches from the player go to `VodChatImpl`, and
 * list updates come back from the shared `MsgQueue`, which this holder registers with in its
 * constructor. Each update callback packs the message list and a "LATEST" flag into an Android
 * `Message`, giving each kind of update its own `what` code, and hands it to the inherited
 * `sendMessage`. Refresh and load-more requests run the queue work on `ThreadPool`, off the
 * calling thread. The self-message callbacks have empty bodies here, so this holder has no
 * separate own-message view.
 */
package com.gensee.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.gensee.core.VodPlayerImp;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.chat.impl.vod.VodChatAdapter;
import com.gensee.holder.chat.impl.vod.VodChatImpl;
import com.gensee.utils.ThreadPool;

import java.util.List;

public class VodChatHolder extends ChatHolder implements MsgQueue.OnPublicChatHolderListener,
        VodPlayerImp.OnVodChatListener {

    /**
     * Receives player chat batches and is released through `release`; both paths check it for null
     * first.
     */
    private VodChatImpl mVodChatImpl;

    public VodChatHolder(View rootView, Object obj) {
        super(rootView, obj);
        // Registers this holder with the shared queue so the `MsgQueue.OnPublicChatHolderListener`
        // callbacks below receive its list updates.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
        mVodChatImpl = new VodChatImpl();
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        // Runs after `super.initComp` because `lvChat` must already be set up by the parent before
        // the adapter can be attached to it.
        adapter = new VodChatAdapter();
        lvChat.setAdapter(adapter);
    }

    @Override
    protected void initData(Object obj) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void refresh() {
        // The queue refresh runs on the thread pool; its results come back through the listener
        // callbacks and then `sendMessage`.
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                MsgQueue.getIns().onMessageFresh();
            }
        });

    }

    @Override
    protected void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                MsgQueue.getIns().onMessageLoadMore();
            }
        });

    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    @Override
    public boolean isSelfLvBottom() {
        // Always false, since this holder keeps no separate list for the user's own messages.
        return false;
    }

    @Override
    public void refreshMsg(List<AbsChatMessage> msgList, boolean isNew) {
        // Each list callback tags its update with its own `what` code (10000 here, 10001 to 10003
        // below) so whatever handles the message can tell the kinds of update apart.
        refreshMsg(10000, msgList, isNew);
    }

    @Override
    public void refreshSelfMsg(List<AbsChatMessage> msgList, boolean isNew) {

    }

    @Override
    public void onPullMsg(List<AbsChatMessage> msgList, boolean isNew) {
        refreshMsg(10002, msgList, isNew);
    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> msgList, boolean isNew) {

    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> msgList, boolean isNew) {
        refreshMsg(10003, msgList, isNew);
    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> msgList, boolean isNew) {

    }

    @Override
    public void onCancelMsg(List<AbsChatMessage> msgList, boolean isNew) {
        refreshMsg(10001, msgList, isNew);
    }

    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> msgList, boolean isNew) {

    }

    @Override
    public void onNewMsgCount(int count) {
    }

    /**
     * The list travels in `obj` and the new-versus-old flag travels in a Bundle under "LATEST";
     * the receiving handler must read both keys under these exact names.
     */
    private void refreshMsg(int what, List<AbsChatMessage> msgList, boolean isNew) {
        Message message = new Message();
        message.obj = msgList;
        message.what = what;
        Bundle data = new Bundle();
        data.putBoolean("LATEST", isNew);
        message.setData(data);
        sendMessage(message);
    }

    @Override
    public void onVodChatMsg(List<ChatMsg> chatMsg) {
        if (null != mVodChatImpl) {
            mVodChatImpl.onVodChatMsg(chatMsg);
        }
    }

    public void release() {
        if (null != mVodChatImpl) {
            mVodChatImpl.release();
        }
    }

    @Override
    protected void onScrollToBottom(boolean bottom) {
        super.onScrollToBottom(bottom);
        // Scrolling back to the bottom clears the queue's unread count; scrolling away leaves the
        // count unchanged.
        if (bottom) {
            MsgQueue.getIns().setMsgCount(0);
        }
    }
}
