package com.gensee.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.gensee.core.RTLive;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.chat.impl.PublicChatAdapter;
import com.gensee.routine.UserInfo;
import com.gensee.util.ResManager;
import com.gensee.utils.ThreadPool;
import com.gensee.webcast.R;

import java.util.List;

/**
 * @description 组件-聊天
 */
public class PublicChatSelfHolder extends ChatHolder implements AdapterView.OnItemLongClickListener, View.OnTouchListener {

    /**
     * Optional. When it is null, item clicks open no private chat.
     */
    private OnChatSelfHolderListener onChatSelfHolderListener;
    private int nowRawX;
    private int nowRawY;

    public void setOnChatSelfHolderListener(OnChatSelfHolderListener onChatSelfHolderListener) {
        this.onChatSelfHolderListener = onChatSelfHolderListener;
    }

    public PublicChatSelfHolder(View holder, Object obj) {
        super(holder, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, final long id) {
                UserInfo userInfo = onChatItemClick(position, id);
                if(onChatSelfHolderListener != null) {
                    // userInfo may be null. PublicChatHolder.privateToUser returns early on null.
                    onChatSelfHolderListener.privateToUser(userInfo);
                }
            }
        });

        lvChat.setOnItemLongClickListener(this);
        lvChat.setOnTouchListener(this);
        adapter = new PublicChatAdapter();
        lvChat.setAdapter(adapter);

        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).addToSkinSwitchList(this);
        }


    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        findViewById(ResManager.getId("public_chat_view_root")).setBackgroundResource(ResManager.getColorId("gs_chat_bg"));
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData(Object obj) {
    }

    /**
     * Same message layout as PublicChatHolder. The callers pass actions 10004 to 10007.
     */
    public void refreshMsg(int action, List<AbsChatMessage> list, boolean isLatest) {
        Message msg = new Message();
        msg.obj = list;
        msg.what = action;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", isLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }


    @Override
    public void refresh() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = RTLive.getIns().getSelf();
                // -1 is passed when there is no current user.
                MsgQueue.getIns().onSelfMessageFresh(userInfo == null ? -1 : userInfo.getId());
            }
        });
    }

    @Override
    public void show(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Showing the list always pins it to the bottom so the newest own messages are in
            // view.
            setLvBottom(true);
        }
    }

    @Override
    public void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = RTLive.getIns().getSelf();
                MsgQueue.getIns().onSelfMessageLoadMore(userInfo == null ? -1 : userInfo.getId());
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is one less than the list position.
        AbsChatMessage tempData = (AbsChatMessage) adapter.getItem(position - 1);
        String temp = tempData.getText();
        if (TextUtils.isEmpty(temp)) {
            return true;
        }
        // Unlike PublicChatHolder, the span wrapper is cut from the raw text before decoding. For
        // example, "<span>a&amp;b</span>" becomes "a&b".
        String content = Html.fromHtml(temp.startsWith("<span>") && temp.endsWith("</span>")?
                temp.substring("<span>".length(), temp.length() - "</span>".length()):
                temp).toString();
        View contentTv = view.findViewById(R.id.content_tv);
        // Own messages always use content_tv and the non-Hongbao popup.
        showCopyPopupWindow(contentTv, false, nowRawX, nowRawY, content);
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        nowRawX = (int) event.getRawX();
        nowRawY = (int) event.getRawY();
        // Returning false leaves scrolling and clicks to the list.
        return false;
    }

    public interface OnChatSelfHolderListener{
        void privateToUser(UserInfo userInfo);
    }

    /**
     * Lets PublicChatHolder pin this list to the bottom before it asks for the latest own
     * messages.
     */
    public void resetLvBottom(boolean bottom) {
        setLvBottom(bottom);
    }
}
