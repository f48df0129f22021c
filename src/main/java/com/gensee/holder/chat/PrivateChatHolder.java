/*
 * Runs a one-to-one chat panel inside the chat area. setToUser picks a peer, shows the title bar,
 * clears the list and asks the MsgQueue singleton on a pool thread for the latest page. The
 * queue's listener callbacks (refreshMsg, onPullMsg, onLoadMsg) wrap each page in a Message tagged
 * with the peer id, and onMessage drops any page whose id no longer matches the current peer
 * before the base ChatHolder handles it. close undoes setToUser: it resets the input bar, hides
 * the panel, resets the queue and unregisters from user join/leave events. toUser is shared with
 * pool threads, so each runnable copies it into a local before use.
 */
package com.gensee.holder.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.core.RTLive;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.InputBottomHolder;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.ThreadPool;
import com.gensee.view.MyTextViewEx;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊聊天界面
 */
public class PrivateChatHolder extends ChatHolder implements
        InputBottomHolder.OnPrivateChatBottomListener, MsgQueue.OnPrivateChatHolderListener,
        RTLive.OnUserJoinLeaveListener, AdapterView.OnItemLongClickListener, View.OnTouchListener {

    /**
     * Panel root for the private chat; setToUser makes it visible and close hides it.
     */
    private LinearLayout lyToChat;
    private TextView tvTitle;
    private ImageView ivClose;

    /**
     * Current chat peer, or null when no private chat is open; pool threads read it, so it can be
     * cleared by close while a load is running.
     */
    private UserInfo toUser;

    private InputBottomHolder mInputBottomHolder;

    /**
     * Last raw screen coordinates recorded by onTouch, used by onItemLongClick to place the copy
     * popup at the finger.
     */
    private int nowRawX, nowRawY;

    /**
     * Notified as the last step of close.
     */
    PrivateChatClose privateChatClose;

    public void setInputBottomHolder(
            InputBottomHolder mInputBottomHolder) {
        // Registering as the bottom bar's private-chat listener is what routes typed private
        // messages into sendPrivateMsg.
        this.mInputBottomHolder = mInputBottomHolder;
        if (null != mInputBottomHolder) {
            mInputBottomHolder.setOnPrivateChatBottomListener(this);
        }
    }

    public PrivateChatHolder(View v, Object loc) {
        super(v, loc);
        // Registering with the queue singleton here means page callbacks can reach this holder
        // before any peer is chosen; onMessage filters those out.
        MsgQueue.getIns().setOnPrivateChatHolderListener(this);
    }

    @Override
    public void onMessage(int action, Object object, Bundle data) {
        // OWNERID is set by refreshMsg from the queue's toUserId. A page is dropped when no peer
        // is open, when the id is -1 (refresh or loadMore with no peer) or when it belongs to a
        // previous peer, e.g. a page for user 5 arriving after switching to user 7.
        long ownerId = data.getLong("OWNERID");
        if (null == toUser || ownerId == -1 || toUser.getId() != ownerId) {
            return;
        }
        super.onMessage(action, object, data);
    }

    @Override
    protected void initData(Object loc) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.private_chat_close) {
            close();
        }
    }

    private void close() {
        if (null != mInputBottomHolder) {
            // Index 0 here and index 1 in setToUser switch the input bar between its two
            // selections; the chat mode is re-applied after each switch.
            mInputBottomHolder.setCurSelectIndex(0);
            if (null != chatImpl) {
                mInputBottomHolder.onChatMode(chatImpl.getChatMode());
            }
        }
        if (null != lyToChat) {
            lyToChat.setVisibility(View.GONE);
        }
        /**
         * 重置私聊消息
         */
        MsgQueue.getIns().resetToUserList();
        // Stops join/leave events from rewriting the title of a closed chat.
        RTLive.getIns().setOnUserLeaveListener(null);
        // With toUser null, late pages are dropped by onMessage and getToUserId returns -1.
        toUser = null;
        mInputBottomHolder.showChatEdt();
        if (null != privateChatClose) {
            privateChatClose.onClose();
        }
    }

    @Override
    protected void initComp(Object loc) {
        super.initComp(loc);
        // Replaces the base adapter with the private row adapter; the touch listener supplies
        // coordinates for the long-press copy popup.
        adapter = new PrivateChatAdapter();
        lvChat.setAdapter(adapter);
        lvChat.setOnItemLongClickListener(this);
        lvChat.setOnTouchListener(this);
        tvTitle = (TextView) findViewById(R.id.private_chat_to_title_tv);
        ivClose = (ImageView) findViewById(R.id.private_chat_close);
        ivClose.setOnClickListener(this);
        lyToChat = (LinearLayout) findViewById(R.id.private_chat_ly);
        // Only a LiveAcitivity host gets skin switch callbacks for this holder.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).addToSkinSwitchList(this);
        }
    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        findViewById(R.id.private_chat_line).setBackgroundResource(
                ResManager.getColorId("gs_private_chat_title_sep"));
        lyToChat.setBackgroundResource(ResManager.getColorId("gs_private_chat_bg"));
        /**
         *刷新界面
         */
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setToUser(UserInfo user) {
        if (null == user) {
            return;
        }

        if (null != mInputBottomHolder) {
            mInputBottomHolder.setCurSelectIndex(1);
            if (null != chatImpl) {
                mInputBottomHolder.onChatMode(chatImpl.getChatMode());
            }
        }
        // The holder implements both join and leave callbacks, so the title can flip between
        // online and offline while this chat is open.
        RTLive.getIns().setOnUserLeaveListener(this);
        this.toUser = user;
        lyToChat.setVisibility(View.VISIBLE);
        if (null != tvTitle && null != this.toUser) {
            // The peer counts as online only if RTLive still returns a user for its id.
            if (null == RTLive.getIns().getUserById(this.toUser.getId())) {
                offlineTitle();
            } else {
                onlineTitle();
            }
        }
        // An empty list, so the previous peer's messages vanish before the new page loads.
        ArrayList<AbsChatMessage> list = new ArrayList<AbsChatMessage>();
        /**
         * 先用空列表刷新界面，清掉旧数据
         */
        notifyData(list);
        /**
         *将lvChat滑倒底部一次
         */
        setLvBottom(true);
        /**
         *在后台获取与该用户的最新一页消息
         */
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                UserInfo self = RTLive.getIns().getSelf();
                // toUser is copied once, because close may null the field while this runs.
                UserInfo to = toUser;
                if (null != self && null != to) {
                    MsgQueue.getIns().getPrivateLatestMsg(self.getId(), to.getId());
                }
            }
        });

    }

    @Override
    public void sendPrivateMsg(String privateMsg, String privateRichText) {
        if (null != chatImpl && null != toUser) {
            // The message is sent only when a peer is set; the scroll step below runs either way.
            chatImpl.sendPrivateMsg(privateMsg, privateRichText, toUser.getId(), toUser.getName());
        }
        // If the list is scrolled up or the queue is not on its latest page, the sent message
        // would be off screen, so the list is pinned to the bottom and the latest page is fetched
        // again.
        if (!getLvBottom() || !MsgQueue.getIns().isPrivateLatest()) {
            setLvBottom(true);
            // 再去触底
            UserInfo self = RTLive.getIns().getSelf();
            if (null != self && null != toUser) {
                ThreadPool.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        UserInfo to = toUser;
                        if (null != to) {
                            MsgQueue.getIns().getPrivateLatestMsg(self.getId(), to.getId());
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    /**
     * @param isFreshLatest 是否是最新的消息
     * @param toUserId      对应的人
     */
    @Override
    public void refreshMsg(List<AbsChatMessage> msgList, boolean isFreshLatest, long toUserId) {
        // Each queue callback maps to its own action code: 30000 for a latest refresh, 30002 for a
        // pull, 30003 for a load; the boolean is stored as LATEST in all three.
        refreshMsg(30000, msgList, isFreshLatest, toUserId);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> msgList, boolean isLast, long toUserId) {
        refreshMsg(30002, msgList, isLast, toUserId);
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> msgList, boolean isLast, long toUserId) {
        refreshMsg(30003, msgList, isLast, toUserId);
    }

    private void refreshMsg(int action, List<AbsChatMessage> msgList, boolean isFreshLatest,
                            long toUserId) {
        // The list travels as msg.obj; OWNERID is the key onMessage checks before passing the
        // message on.
        Message msg = new Message();
        msg.obj = msgList;
        msg.what = action;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", isFreshLatest);
        bundle.putLong("OWNERID", toUserId);
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void refresh() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // 在用户变化的情况下，可能会出现toUser.getId()为空
                long toId = -1;
                long selfId = -1;
                UserInfo self = RTLive.getIns().getSelf();
                UserInfo to = toUser;
                if (null != to) {
                    toId = to.getId();
                }
                if (null != self) {
                    selfId = self.getId();
                }
                MsgQueue.getIns().onPrivateMessageFresh(selfId, toId);
            }
        });
    }

    @Override
    public void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // 在用户变化的情况下，可能会出现toUser.getId()为空
                long toId = -1;
                long selfId = -1;
                UserInfo self = RTLive.getIns().getSelf();
                UserInfo to = toUser;
                if (null != to) {
                    toId = to.getId();
                }
                if (null != self) {
                    selfId = self.getId();
                }
                MsgQueue.getIns().onPrivateMessageLoadMore(selfId, toId);
            }
        });
    }

    /**
     * 私聊对象离开时显示离线标题
     */
    @Override
    public void onUserLeave(final UserInfo user) {
        // The title changes only when the leaving user is the current peer, and the change goes
        // through post instead of running on the calling thread.
        if (null != toUser && toUser.getId() == user.getId()) {
            post(new Runnable() {

                @Override
                public void run() {
                    offlineTitle();
                }
            });
        }

    }

    @Override
    public void onUserJoin(UserInfo user) {
        // Mirror of onUserLeave: restores the online title when the current peer rejoins.
        if (null != toUser && toUser.getId() == user.getId()) {
            post(new Runnable() {

                @Override
                public void run() {
                    onlineTitle();
                }
            });
        }
    }

    private void offlineTitle() {
        if (null != tvTitle && null != toUser) {
            // Offline title is the filtered nickname followed by the offline suffix, with its own
            // colour and text size.
            String offLineTitle = GenseeUtils.filterNickName(toUser.getName())
                    + getContext().getResources().getString(R.string.gs_user_offline);
            tvTitle.setText(offLineTitle);
            tvTitle.setTextColor(getContext().getResources().getColor(
                    ResManager.getColorId("gs_private_chat_offline_title")));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.gs_private_chat_title_offline_text));
        }
    }

    private void onlineTitle() {
        if (null != tvTitle && null != toUser) {
            // Online title puts the filtered nickname into the gs_chat_to_user_tip format string.
            String onLineTitle = String.format(getString(R.string.gs_chat_to_user_tip),
                    GenseeUtils.filterNickName(toUser.getName()));
            tvTitle.setText(onLineTitle);
            tvTitle.setTextColor(getContext().getResources().getColor(
                    ResManager.getColorId("gs_private_chat_title")));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.gs_private_chat_title_text));
        }
    }

    /**
     * 返回私聊的id
     *
     * @return 私聊对象的id，没有时为-1
     */
    @Override
    public long getToUserId() {
        if (null != toUser) {
            return toUser.getId();
        }
        return -1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // List positions are one ahead of adapter items, so row 1 reads item 0. A null item
        // consumes the long press by returning true.
        PrivateMessage msg = (PrivateMessage) adapter.getItem(position - 1);
        if (null == msg) {
            return true;
        }

        String text = msg.getText();

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Html.fromHtml removes the markup; if the text is still wrapped in literal span tags, 6
        // and 7 characters are cut off, so "<span>hi</span>" (length 15) becomes substring(6, 8) =
        // "hi".
        String chatStr = Html.fromHtml(text).toString();
        if (chatStr.startsWith("<span>") && chatStr.endsWith("</span>")) {
            chatStr = chatStr.substring(6, chatStr.length() - 7);
        }

        UserInfo selfUser = RTLive.getIns().getSelf();
        if (null != selfUser) {
            View anchorView = null;
            // The popup anchors on the content view of the side that sent the message: the "me"
            // bubble for own messages, the peer bubble otherwise.
            if (selfUser.getId() == msg.getSendUserId()) {
                anchorView = view.findViewById(R.id.private_chat_me_content_tv);

            } else {
                anchorView = view.findViewById(R.id.private_chat_to_content_tv);
            }
            showCopyPopupWindow(anchorView, false, nowRawX, nowRawY, chatStr);
        }

        // Returns false even after showing the popup, so the long press is not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records the coordinates and returns false so the list still scrolls and clicks as usual.
        nowRawX = (int) event.getRawX();
        nowRawY = (int) event.getRawY();
        return false;
    }

    private class PrivateChatAdapter extends AbstractAdapter {

        @Override
        protected View createView(Context context) {
            // Inflates through the holder's context, not the one passed in.
            return LayoutInflater.from(PrivateChatHolder.this.getContext()).inflate(
                    R.layout.gs_private_chat_item_layout, null);
        }

        @Override
        protected AbstractViewHolder createViewHolder(View view) {
            return new PrivateChatViewHolder(view);
        }

        private class PrivateChatViewHolder extends AbstractViewHolder {
            private LinearLayout lyChatTo;
            private View lyPrivateChatToContent;
            private TextView tvChatToName;
            private TextView tvChatToTime;
            private MyTextViewEx tvChatToContent;
            private LinearLayout lyChatMe;
            private TextView tvChatMeName;
            private TextView tvChatMeTime;
            private MyTextViewEx tvChatMeContent;
            private View ivPrivateItemTitle;
            private TextView tvPrivateChatMeContent;

            public PrivateChatViewHolder(View view) {
                super(view);
            }

            @Override
            public void initView(View view) {
                lyChatTo = (LinearLayout) view.findViewById(R.id.private_chat_to_lay);
                tvChatToName = (TextView) view.findViewById(R.id.privat_chat_to_name_tv);
                tvChatToTime = (TextView) view.findViewById(R.id.private_chat_to_time_tv);
                tvChatToContent = (MyTextViewEx) view
                        .findViewById(R.id.private_chat_to_content_tv);
                lyChatMe = (LinearLayout) view.findViewById(R.id.private_chat_me_lay);
                tvChatMeName = (TextView) view.findViewById(R.id.privat_chat_me_name_tv);
                tvChatMeTime = (TextView) view.findViewById(R.id.private_chat_me_time_tv);
                tvChatMeContent = (MyTextViewEx) view
                        .findViewById(R.id.private_chat_me_content_tv);
                ivPrivateItemTitle = view.findViewById(R.id.private_item_title_iv);
                lyPrivateChatToContent = view.findViewById(R.id.private_chat_to_content_ly);
                tvPrivateChatMeContent = (TextView) view.findViewById(R.id.private_chat_me_content_tv);
            }

            @Override
            public void initValue(int position) {
                // Skin colours and drawables are set on every bind, which is how onSwitchSkin's
                // notifyDataSetChanged restyles existing rows.
                ivPrivateItemTitle.setBackgroundResource(ResManager.getDrawableId("gs_private_gray"));
                lyPrivateChatToContent.setBackgroundResource(ResManager.getDrawableId("gs_privat_me_bg"));
                tvPrivateChatMeContent.setTextColor(PrivateChatHolder.this.getContext().getResources().getColor(ResManager.getColorId("gs_private_me_content")));
                tvChatToName.setTextColor(PrivateChatHolder.this.getContext().getResources().getColor(ResManager.getColorId("gs_private_time")));
                tvChatToTime.setTextColor(PrivateChatHolder.this.getContext().getResources().getColor(ResManager.getColorId("gs_private_time")));
                tvChatToContent.setTextColor(PrivateChatHolder.this.getContext().getResources().getColor(ResManager.getColorId("gs_private_content")));
                tvChatMeName.setTextColor(PrivateChatHolder.this.getContext().getResources().getColor(ResManager.getColorId("gs_private_time")));
                tvChatMeTime.setTextColor(PrivateChatHolder.this.getContext().getResources().getColor(ResManager.getColorId("gs_private_time")));

                PrivateMessage msg = (PrivateMessage) PrivateChatAdapter.this.getItem(position);
                // getTime is taken as milliseconds and reduced to seconds, and the hour is shifted
                // by 8 before wrapping at 24. For example, 3723000 gives 3723 s, hour 1 becomes 9,
                // and 123 s left over gives 02 and 03, so the text is "09:02:03".
                long mills = msg.getTime() / 1000;
                long hour = (mills / 3600);
                hour = (hour % 24 + 8) % 24;
                String sHour = String.format("%02d", hour);
                long minuter = mills % 3600;
                String sMinuter = String.format("%02d", minuter / 60);
                String sSecond = String.format("%02d", minuter % 60);
                String strTime = sHour + ":" + sMinuter + ":" + sSecond;

                // Without a self user the row keeps whatever it showed when last bound.
                UserInfo selfUser = RTLive.getIns().getSelf();
                if (null != selfUser) {
                    // Own messages use the "me" layout labelled with gs_chat_me; others use the
                    // peer layout with the sender's filtered nickname. Exactly one of the two
                    // layouts is visible.
                    if (selfUser.getId() == msg.getSendUserId()) {
                        lyChatMe.setVisibility(View.VISIBLE);
                        lyChatTo.setVisibility(View.GONE);
                        tvChatMeName.setText(R.string.gs_chat_me);
                        tvChatMeTime.setText(strTime);
                        tvChatMeContent.setChatContent(msg.getText(), msg.getRich());

                    } else {
                        lyChatMe.setVisibility(View.GONE);
                        lyChatTo.setVisibility(View.VISIBLE);
                        tvChatToName.setText(GenseeUtils.filterNickName(msg.getSendUserName()));
                        tvChatToTime.setText(strTime);
                        tvChatToContent.setChatContent(msg.getText(), msg.getRich());
                    }
                }

            }
        }
    }

    /**
     * Lets the owner react once the private chat has been closed and reset.
     */
    public interface PrivateChatClose {
        void onClose();
    }

    public void setPrivateChatClose(PrivateChatClose privateChatClose) {
        this.privateChatClose = privateChatClose;
    }

}
