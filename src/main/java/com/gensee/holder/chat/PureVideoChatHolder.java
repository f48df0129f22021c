package com.gensee.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.chat.impl.PortraitChatAdapter;
import com.gensee.rtlib.ChatResourceEx;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.ThreadPool;
import com.gensee.view.CustomInputDialog;
import com.gensee.webcast.R;

import java.util.List;

/**
 * @description 组件-纯视频聊天
 */
public class PureVideoChatHolder extends ChatHolder implements MsgQueue.OnPublicChatHolderListener, ChatHolder.OnCalcLVHeightAfterNewMsgListener, NewMsgHolder.OnNewMsgListener {

    private View iv_start_chat;
    private ImageView iv_close_chat;
    private View pure_video_chat_ly;
    private NewMsgHolder mNewMsgHolder;

    public PureVideoChatHolder(View holder, Object obj) {
        super(holder, obj);
        // Registers itself as MsgQueue's public-chat listener, as PublicChatHolder does.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        iv_close_chat = (ImageView) findViewById(R.id.iv_close_chat);
        iv_close_chat.setOnClickListener(this);
        iv_start_chat = findViewById(R.id.iv_start_chat);
        iv_start_chat.setOnClickListener(this);
        pure_video_chat_ly = findViewById(R.id.pure_video_chat_ly);
        adapter = new PortraitChatAdapter();
        // Lets the list height be capped at five rows as new messages arrive.
        setCalcLVHeightAfterNewMsgListener(this);
        lvChat.setAdapter(adapter);
        ChatResourceEx.initChatResource(getContext().getApplicationContext());
        mNewMsgHolder = new NewMsgHolder(findViewById(R.id.new_msg_ly), null);
        mNewMsgHolder.setOnNewMsgListener(this);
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
     * @param list
     * @param isLatest
     */
    @Override
    public void onLoadMsg(List<AbsChatMessage> list, boolean isLatest) {
        refreshMsg(10003, list, isLatest);
    }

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
    public void refreshSelfMsg(List<AbsChatMessage> list, boolean isLatest) {

    }

    public void onStop() {

    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> list, boolean isLatest) {

    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> list, boolean isLatest) {

    }

    @Override
    public boolean isSelfLvBottom() {
        return false;
    }

    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> list, boolean isLatest) {
        
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_start_chat) {
            // Text is entered in the dialog, not in an inline input bar.
            CustomInputDialog.Builder builder = new CustomInputDialog.Builder(getContext());
            CustomInputDialog customInputDialog = builder.create();
            customInputDialog.show();
        } else if (id == R.id.iv_close_chat) {
            switchChatViewVisibility();
        }
    }

    /**
     * 发送公聊信息
     *
     * @param msg
     */
    public void sendPublicMsg(String msg, String filePath) {
        if (chatImpl != null) {
            chatImpl.sendPublicMsg(msg, filePath);
        }

        // Reloads the latest page unless the list is already at the bottom and holds the latest
        // page. This is the same condition PublicChatHolder returns early on.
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
    public void calcLVHeightAfterNewMsg() {
        // With more than five rows, the height is fixed to five rows. With five or fewer, the
        // height is left unchanged.
        if (lvChat.getCount() > 5) {
            GenseeUtils.setListViewHeightBasedOnChildren(lvChat, 5);
        }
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

    /**
     * 聊天框显示与隐藏
     */
    private void switchChatViewVisibility() {
        // Toggles the chat panel. When it is visible, the panel and the start button are hidden
        // and the icon switches to the open icon; otherwise they are shown with the close icon.
        boolean show = pure_video_chat_ly.getVisibility() == View.VISIBLE;
        if (show) {
            iv_close_chat.setImageResource(R.drawable.gs_ic_open_chat);
            pure_video_chat_ly.setVisibility(View.GONE);
            iv_start_chat.setVisibility(View.GONE);
        } else {
            iv_close_chat.setImageResource(R.drawable.gs_ic_close_chat);
            pure_video_chat_ly.setVisibility(View.VISIBLE);
            iv_start_chat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onScrollToBottom(boolean bottom) {
        super.onScrollToBottom(bottom);
        // Clears the badge under the same conditions as PublicChatHolder, but the read flag is not
        // updated here.
        if (bottom && MsgQueue.getIns().isPublicLatest() && MsgQueue.getIns().getMsgCount() != 0) {
            MsgQueue.getIns().setMsgCount(0);
            mNewMsgHolder.setNewMsg(false, 0);
        }
    }

    @Override
    public void onNewMsgCount(int msgCount) {
        mNewMsgHolder.setNewMsg(true, msgCount);
    }

    @Override
    public void onNewMsgClick() {
        // Tapping the badge pins the list to the bottom and reloads the latest page.
        setLvBottom(true);
        MsgQueue.getIns().getLatestMsgsList();
    }
}
