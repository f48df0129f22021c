package com.gensee.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.InputBottomHolder;
import com.gensee.holder.bottom.QcInputBottomHolder;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.chat.impl.PublicChatAdapter;
import com.gensee.routine.UserInfo;
import com.gensee.util.ResManager;
import com.gensee.utils.ThreadPool;
import com.gensee.webcast.R;

import java.util.Calendar;
import java.util.List;

/**
 * @description 组件-聊天
 */
public class PublicChatHolder extends ChatHolder implements MsgQueue.OnPublicChatHolderListener, InputBottomHolder.OnPublicChatBottomListener, PublicChatSelfHolder.OnChatSelfHolderListener, AdapterView.OnItemLongClickListener, View.OnTouchListener, NewMsgHolder.OnNewMsgListener {

    /**
     * Created on the first private-chat request and reused for every later one.
     */
    private PrivateChatHolder privateChatHolder;

    private QcInputBottomHolder mInputBottomHolder;
    private PublicChatSelfHolder mSelfLvHolder;// 自己评论界面
    private RelativeLayout lyPublicChat;// 聊天布局
    private LinearLayout llPublicAll;// 公共布局

    /**
     * Raw screen position of the latest touch on the list, saved in onTouch so the long-press copy
     * popup opens at the finger.
     */
    private int nowRawX;
    private int nowRawY;
    private NewMsgHolder mNewMsgHolder;

    public PublicChatHolder(View holder, Object obj) {
        super(holder, obj);
        // MsgQueue delivers public and own-message list updates to this holder through this
        // listener.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }

    public void setQcInputBottomHolder(QcInputBottomHolder mInputBottomHolder) {
        this.mInputBottomHolder = mInputBottomHolder;
        if (mInputBottomHolder != null) {
            this.mInputBottomHolder.setOnPublicChatBottomListener(this);
        }
    }

    @Override
    protected void initComp(Object obj) {
        lyPublicChat = (RelativeLayout) findViewById(R.id.public_chat_ly);
        llPublicAll = (LinearLayout) findViewById(R.id.public_chat_all_ly);
        super.initComp(obj);

        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, final long id) {
                UserInfo userInfo = onChatItemClick(position, id);
                privateToUser(userInfo);
            }
        });

        adapter = new PublicChatAdapter();
        lvChat.setAdapter(adapter);

        lvChat.setOnItemLongClickListener(this);
        lvChat.setOnTouchListener(this);

        mSelfLvHolder = new PublicChatSelfHolder(findViewById(R.id.public_chat_my_ly), obj);
        mSelfLvHolder.setOnChatSelfHolderListener(this);

        mNewMsgHolder = new NewMsgHolder(findViewById(R.id.new_msg_ly), null);
        mNewMsgHolder.setOnNewMsgListener(this);

        // Skin switches reach this holder only when it is hosted by LiveAcitivity.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).addToSkinSwitchList(this);
        }
    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        findViewById(ResManager.getId("public_chat_view_root")).setBackgroundResource(ResManager.getColorId("gs_chat_bg"));
        // Rows are redrawn only when there are any, so they pick up the new skin's colors.
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData(Object obj) {
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    @Override
    public void onCancelMsg(List<AbsChatMessage> list, boolean isLatest) {
        // Action codes go out as msg.what: 10000 refresh, 10001 cancel, 10002 pull, 10003 load.
        // The own-message list uses 10004 to 10007.
        refreshMsg(10001, list, isLatest);
    }

    @Override
    public void refreshMsg(List<AbsChatMessage> list, boolean isLatest) {
        refreshMsg(10000, list, isLatest);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> list, boolean isLatest) {
        refreshMsg(10002, list, isLatest);
    }

    /**
     * 供MsgQueue回调聊天上拉加载更多时使用
     *
     * @param list
     * @param isLatest
     */
    @Override
    public void onLoadMsg(List<AbsChatMessage> list, boolean isLatest) {
        refreshMsg(10003, list, isLatest);
        // When the loaded page is the latest one, messages are marked read up to now. This runs on
        // a worker thread.
        if(isLatest){
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    MsgQueue.getIns().updateRtChatMsgReadFlag(Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    /**
     * The list goes in obj, the action code in what, and the latest flag under the "LATEST" key.
     */
    private void refreshMsg(int action, List<AbsChatMessage> list, boolean isLatest) {
        Message msg = new Message();
        msg.obj = list;
        msg.what = action;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", isLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void querySelfMsg(boolean isReset) {
        if (mSelfLvHolder != null) {
            mSelfLvHolder.show(isReset);
            llPublicAll.setVisibility(isReset ? View.GONE : View.VISIBLE);
        }
        if (isReset) {
            showChatNewMsgs(false, 0);
            final UserInfo self = RTLive.getIns().getSelf();
            // No current user means no own messages are requested.
            if (self != null) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgQueue.getIns().getSelfLatestMsg(self.getId());
                    }
                });
            }
        } else {
            showChatNewMsgs(true, MsgQueue.getIns().getMsgCount());
            MsgQueue.getIns().getMsgList();
            MsgQueue.getIns().resetSelfList();
        }
    }

    @Override
    public void sendPublicMsg(String msg, String filePath) {
        // The message is sent first. What follows only moves the visible list to the newest
        // messages.
        if (chatImpl != null) {
            chatImpl.sendPublicMsg(msg, filePath);
        }
        if (mInputBottomHolder == null) {
            return;
        }
        if (mInputBottomHolder.isSelfSelected()) {
            if (mSelfLvHolder != null) {
                // Nothing is reloaded when the list is already at the bottom and already holds the
                // latest page.
                if (isSelfLvBottom() && MsgQueue.getIns().isSelfLatest()) {
                    return;
                }
                final UserInfo userInfo = RTLive.getIns().getSelf();
                if (userInfo != null) {
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            mSelfLvHolder.resetLvBottom(true);
                            MsgQueue.getIns().getSelfLatestMsg(userInfo.getId());
                        }
                    });
                }
            }
        } else {
            if (getLvBottom() && MsgQueue.getIns().isPublicLatest()) {
                return;
            }
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Pinning to the bottom before the reload makes the refreshed list land on the
                    // newest message.
                    setLvBottom(true);
                    MsgQueue.getIns().getLatestMsgsList();
                }
            });
        }
    }

    @Override
    public int getChatMode() {
        return chatImpl.getChatMode();
    }

    @Override
    public void refreshSelfMsg(final List<AbsChatMessage> list, final boolean isLatest) {
        // Posted because it touches the input bar. An empty own-message list shows the "only me"
        // hint.
        PublicChatHolder.this.post(new Runnable() {
            @Override
            public void run() {
                if (list.size() <= 0) {
                    if (mInputBottomHolder != null) {
                        mInputBottomHolder.onlyMeMsg(getString(R.string.gs_chat_only_me));
                    }
                }
            }
        });
        if (mSelfLvHolder != null) {
            mSelfLvHolder.refreshMsg(10004, list, isLatest);
        }
    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> list, boolean isLatest) {
        if (mSelfLvHolder != null) {
            mSelfLvHolder.refreshMsg(10005, list, isLatest);
        }
    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> list, boolean isLatest) {
        if (mSelfLvHolder != null) {
            mSelfLvHolder.refreshMsg(10006, list, isLatest);
        }
    }

    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> list, boolean isLatest) {
        mSelfLvHolder.refreshMsg(10007, list, isLatest);
    }

    @Override
    public void show(boolean isShow) {
        lyPublicChat.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSelfLvBottom() {
        return mSelfLvHolder != null && mSelfLvHolder.getLvBottom();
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
    public void privateToUser(UserInfo userInfo) {
        // A null user is ignored, so the public chat stays visible.
        if (userInfo == null) {
            return;
        }
        if (privateChatHolder == null) {
            // Closing the private panel shows the public chat again.
            privateChatHolder = new PrivateChatHolder(rootView.findViewById(R.id.private_chat_ly), chatImpl);
            privateChatHolder.setPrivateChatClose(new PrivateChatHolder.PrivateChatClose() {
                @Override
                public void onClose() {
                    show(true);
                }
            });
            privateChatHolder.setInputBottomHolder(mInputBottomHolder);
        }
        privateChatHolder.setToUser(userInfo);
        // Public chat is hidden while the private panel is open.
        show(false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is one less than the list position.
        AbsChatMessage tempData = (AbsChatMessage) adapter.getItem(position - 1);
        if (tempData == null) {
            return true;
        }
        String temp = tempData.getText();
        if (TextUtils.isEmpty(temp)) {
            return true;
        }
        // Markup is decoded first, then a literal span wrapper is cut. For example,
        // "&lt;span&gt;hi&lt;/span&gt;" decodes to "<span>hi</span>" and ends as "hi".
        String content = Html.fromHtml(temp).toString();
        if (content.startsWith("<span>") && content.endsWith("</span>")) {
            content = content.substring("<span>".length(), content.length() - "</span>".length());
        }
        // For HongbaoMessage rows the popup anchors on hb_msg_tv instead of content_tv.
        boolean isHb = tempData instanceof HongbaoMessage;
        View contentTv = isHb ? view.findViewById(R.id.hb_msg_tv) : view.findViewById(R.id.content_tv);
        showCopyPopupWindow(contentTv, isHb, nowRawX, nowRawY, content);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        nowRawX = (int) event.getRawX();
        nowRawY = (int) event.getRawY();
        // Returning false leaves scrolling and clicks to the list.
        return false;
    }

    @Override
    protected void onScrollToBottom(boolean bottom) {
        super.onScrollToBottom(bottom);
        // The badge is cleared only when the list reaches the bottom, holds the latest page, and
        // the count is not zero. Messages are then marked read up to now, off the UI thread.
        if (bottom && MsgQueue.getIns().isPublicLatest() && MsgQueue.getIns().getMsgCount() != 0) {
            MsgQueue.getIns().setMsgCount(0);
            showChatNewMsgs(false, 0);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    MsgQueue.getIns().updateRtChatMsgReadFlag(Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    public void showChatNewMsgs(boolean ifShow, int count) {
        mNewMsgHolder.setNewMsg(ifShow, count);
    }

    @Override
    public void onNewMsgCount(int msgCount) {
        showChatNewMsgs(true, msgCount);
    }

    @Override
    public void onNewMsgClick() {
        // Tapping the badge pins the list to the bottom and reloads the latest page.
        setLvBottom(true);
        MsgQueue.getIns().getLatestMsgsList();
    }

}
