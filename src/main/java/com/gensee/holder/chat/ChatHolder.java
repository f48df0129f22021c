/*
 * Base chat list holder on top of LvHolder. initComp takes the ChatImpl from args before the list
 * is set up, and onMessage turns queue results into list updates. Each handled code redraws the
 * adapter through notifyData and then resets the pull header and footer. Older and newer page
 * results also clear bRefreshing, and older pages drop the bottom pin through onLvReLoad.
 * Subclasses supply the adapter and the fetches, and use onChatItemClick to find the sender of a
 * tapped row.
 */
package com.gensee.holder.chat;

import android.os.Bundle;
import android.view.View;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.core.RTLive;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.LvHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.routine.UserInfo;

import java.util.List;

/**
 * 聊天列表基类。MsgQueue 的结果以消息码送到 onMessage：10000 刷新、10001 撤回、10002 下拉、10003 上拉，
 * 10004 到 10007 为"只看自己"列表的同样四种，30000、30002、30003 为私聊的刷新、下拉、上拉；Bundle 里 "LATEST" 表示是否已是最新一页。
 */
public abstract class ChatHolder extends LvHolder {

    protected ChatImpl chatImpl;
    protected AbstractAdapter adapter;
    private OnCalcLVHeightAfterNewMsgListener calcLVHeightAfterNewMsgListener;

    public ChatHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        // An argument that is not a ChatImpl leaves chatImpl null.
        if (obj instanceof ChatImpl) {
            chatImpl = (ChatImpl) obj;
        }
        super.initComp(obj);
    }

    public void setCalcLVHeightAfterNewMsgListener(OnCalcLVHeightAfterNewMsgListener listener) {
        this.calcLVHeightAfterNewMsgListener = listener;
    }

    @Override
    public void onMessage(int what, Object obj, Bundle data) {
        super.onMessage(what, obj, data);
        // Missing data or a missing key means not latest, so pull-up stays enabled.
        boolean latest = data != null && data.getBoolean("LATEST");
        switch (what) {
            case 10000:
            case 10004:
            case 30000:
            case 10001:
            case 10007:
                // Refresh and withdraw results just replace the rows; bRefreshing is left as it
                // is.
                notifyData((List<AbsChatMessage>) obj);
                updateXListViewUi(latest);
                break;
            case 10002:
            case 10005:
            case 30002:
                notifyData((List<AbsChatMessage>) obj);
                // notifyData runs before this, so it still sees the old bottom flag; afterwards
                // the list is marked as not at the bottom.
                onLvReLoad();
                updateXListViewUi(latest);
                bRefreshing = false;
                break;
            case 10003:
            case 10006:
            case 30003:
                // Also done inside updateXListViewUi; calling it first closes the footer before
                // the redraw.
                lvChat.stopLoadMore();
                notifyData((List<AbsChatMessage>) obj);
                updateXListViewUi(latest);
                bRefreshing = false;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the list; a list pinned to the bottom scrolls to its last row.
     */
    protected void notifyData(final List<AbsChatMessage> msgList) {
        // With no adapter yet or a null list, nothing is redrawn and the scroll pin is not
        // applied.
        if (adapter == null || msgList == null) {
            return;
        }
        adapter.notifyData(msgList);
        if (calcLVHeightAfterNewMsgListener != null) {
            calcLVHeightAfterNewMsgListener.calcLVHeightAfterNewMsg();
        }
        // Only a list pinned to the bottom follows new rows; a list scrolled up keeps its place.
        if (getLvBottom()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Posted, so it runs after this redraw request; count - 1 is the final row the
                    // list view holds.
                    lvChat.setSelection(lvChat.getCount() - 1);
                }
            });
        }
    }

    /**
     * The sender of the clicked row (list position minus the header), or null for own and system
     * rows and senders who have left.
     */
    protected UserInfo onChatItemClick(int position, long id) {
        // Position 0 is the list header, so data rows run from 1 to getCount(); e.g. position 3
        // reads adapter item 2.
        if (adapter == null || position < 1 || position > adapter.getCount()) {
            return null;
        }
        Object item = adapter.getItem(position - 1);
        if (!(item instanceof AbsChatMessage)) {
            return null;
        }
        long senderId = ((AbsChatMessage) item).getSendUserId();
        UserInfo self = RTLive.getIns().getSelf();
        // A sender id of 0 or less counts as no user, and the user's own messages return null too.
        if (senderId <= 0 || (self != null && self.getId() == senderId)) {
            return null;
        }
        return RTLive.getIns().getUserById(senderId);
    }

    public interface OnCalcLVHeightAfterNewMsgListener {
        void calcLVHeightAfterNewMsg();
    }
}
