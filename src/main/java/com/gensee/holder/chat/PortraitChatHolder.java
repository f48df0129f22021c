/*
 * Portrait public chat list fed by the shared MsgQueue singleton. Queue callbacks are packed into
 * Messages with codes 10000 to 10003 and a LATEST flag, then passed to sendMessage. Refresh and
 * load-more requests go to the queue on ThreadPool. A NewMsgHolder bar shows the unread count;
 * tapping it, or sending while behind, marks the list as at bottom and asks the queue for the
 * latest messages. Every callback for the private (self) list is empty here.
 */
package com.gensee.holder.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gensee.adapter.GridViewAvatarAdapter;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.chat.impl.PortraitChatAdapter;
import com.gensee.rtlib.ChatResourceEx;
import com.gensee.utils.ThreadPool;
import com.gensee.webcast.R;

import java.util.List;

public class PortraitChatHolder extends ChatHolder implements MsgQueue.OnPublicChatHolderListener,
        ViewPager.OnPageChangeListener, GridViewAvatarAdapter.SelectAvatarInterface, NewMsgHolder.OnNewMsgListener {

    private NewMsgHolder mNewMsgHolder;

    public PortraitChatHolder(View rootView, Object param) {
        super(rootView, param);
        // Registers in the constructor, so this instance receives MsgQueue's public-chat callbacks
        // from creation on.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }

    @Override
    protected void initData(Object param) {
    }

    @Override
    protected void initComp(Object param) {
        super.initComp(param);

        ChatResourceEx.initChatResource(getContext().getApplicationContext());
        // adapter and lvChat come from ChatHolder, so they are set only after super.initComp has
        // run.
        adapter = new PortraitChatAdapter();
        lvChat.setAdapter(adapter);

        // The bar gets null as its param, and this holder handles its taps.
        mNewMsgHolder = new NewMsgHolder(findViewById(R.id.new_msg_ly), null);
        mNewMsgHolder.setOnNewMsgListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void selectAvatar(String message, Drawable mDrawable) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The list goes in obj, the event code in what, and bLatest under the "LATEST" key. Codes used
     * here: 10000 refresh, 10001 cancel, 10002 pull, 10003 load.
     */
    private void refreshMsg(int event, List<AbsChatMessage> list, boolean bLatest) {
        Message msg = new Message();
        msg.obj = list;
        msg.what = event;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", bLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /******
     * 发公聊
     ****/
    public void sendPublicMsg(String sendMsgValue, String sendToTargetName) {
        // With no chatImpl nothing is sent, yet the list below still jumps to the latest messages
        // when it is behind.
        if (null != chatImpl) {
            chatImpl.sendPublicMsg(sendMsgValue, sendToTargetName);
        }

        // Runs only when the list is scrolled up or the queue is not at its newest page. For
        // example, a user scrolled up who sends a message gets the bottom flag set and the latest
        // list fetched on a pool thread.
        if (!getLvBottom() || !MsgQueue.getIns().isPublicLatest()) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    setLvBottom(true);
                    MsgQueue.getIns().getLatestMsgsList();
                }
            });
        }
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    @Override
    public boolean isSelfLvBottom() {
        // The portrait view has no private list, so it never reports that list at the bottom.
        return false;
    }

    @Override
    public void refreshMsg(List<AbsChatMessage> list, boolean bLatest) {
        refreshMsg(10000, list, bLatest);
    }

    @Override
    public void refreshSelfMsg(List<AbsChatMessage> list, boolean bLatest) {
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> list, boolean bLatest) {
        refreshMsg(10002, list, bLatest);
    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> list, boolean bLatest) {
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> list, boolean bLatest) {
        refreshMsg(10003, list, bLatest);
    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> list, boolean bLatest) {
    }

    @Override
    public void onCancelMsg(List<AbsChatMessage> list, boolean bLatest) {
        refreshMsg(10001, list, bLatest);
    }

    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> list, boolean bLatest) {
    }

    @Override
    protected void refresh() {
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
    protected void onScrollToBottom(boolean bottom) {
        super.onScrollToBottom(bottom);
        // The unread count is cleared and the bar hidden only at the bottom, with the queue at its
        // newest page and a nonzero count.
        if (bottom && MsgQueue.getIns().isPublicLatest() && MsgQueue.getIns().getMsgCount() != 0) {
            MsgQueue.getIns().setMsgCount(0);
            mNewMsgHolder.setNewMsg(false, 0);
        }
    }

    @Override
    public void onNewMsgCount(int nMsgCount) {
        // Always passes true; setNewMsg still hides the bar when the count is 0.
        mNewMsgHolder.setNewMsg(true, nMsgCount);
    }

    @Override
    public void onNewMsgClick() {
        // Unlike sendPublicMsg, this fetches the latest list on the calling thread rather than on
        // ThreadPool.
        setLvBottom(true);
        MsgQueue.getIns().getLatestMsgsList();
    }
}
