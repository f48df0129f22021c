/*
 * Relays chat events from the routine layer to an IChatCallBack and sends outgoing public,
 * panelist and private messages through getRoutine(). Most incoming events are delivered on the
 * module pool via postPool. onChatCensor calls the listener directly on the calling thread. Events
 * arriving before setChatCallBack, or while it is null, are dropped; the three OnChatWith methods
 * and the emotion icon update only log.
 */
package com.gensee.routine;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.room.AbsModule;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.RTLog;

public class ChatEventImpl extends AbsModule implements IRTEvent.IChatEvent {
    private static final String TAG = "ChatEventImpl";

    private IChatCallBack chatCallBack;

    public void setChatCallBack(IChatCallBack chatCallBack) {
        this.chatCallBack = chatCallBack;
    }


    @Override
    public void OnChatJoinConfirm(final boolean bRet) {
        RTLog.d(TAG, "OnChatJoinConfirm " + bRet);

        if (chatCallBack != null) {
            postPool(new Runnable() {
                @Override
                public void run() {
                    chatCallBack.onChatJoinConfirm(bRet);
                }
            });
        }
    }

    @Override
    public void onChatMessage(final long userId, final int role, final String userName, final int msgType, final String msg, final String rich, final String msgId) {
        if (chatCallBack == null) {
            return;
        }
        postPool(new Runnable() {
            @Override
            public void run() {
                RTLog.d(TAG, "onChatMessage() called with: userId = " + userId + " userName = " + userName + " msgType = " + msgType + " msg = " + msg + " rich = " + rich);
                // A role of 0 is replaced by the role stored in UserManager for that user; if the
                // user is unknown, it stays 0.
                int senderRole = role;
                if (senderRole == 0) {
                    UserInfo sender = UserManager.getIns().getUserByUserId(userId);
                    if (sender != null) {
                        senderRole = sender.getRole();
                    }
                }

                ChatMsg chatMsg = new ChatMsg();
                chatMsg.setChatMsgType(msgType);
                chatMsg.setContent(msg);
                chatMsg.setRichText(rich);
                chatMsg.setId(msgId);
                chatMsg.setSender(userName);
                chatMsg.setSenderId(userId);
                chatMsg.setSenderRole(senderRole);
                // The timestamp is the local time at which the message is processed, not a time
                // sent with the message.
                chatMsg.setTimeStamp(System.currentTimeMillis());
                chatCallBack.onChatMessage(chatMsg);
            }
        });
    }

    /**
     * Only logs the message; nothing is forwarded to the listener.
     */
    public void OnChatWithPersion(UserInfo userInfo, String msg, String rich) {
        RTLog.d(TAG, "OnChatWithPersion " + userInfo.getName() + " : msg = " + msg + " rich = " + rich);
    }

    public void OnChatWithPanelist(UserInfo userInfo, String msg, String rich) {
        RTLog.d(TAG, "OnChatWithPanelist " + userInfo.getName() + " : " + msg);
    }

    public void OnChatWithPublic(UserInfo userInfo, String msg, String rich) {
        RTLog.d(TAG, "OnChatWithPublic " + userInfo.getName() + " : msg = " + msg + "  rich :" + rich);
    }

    @Override
    public void OnChatMyselfEnable(final boolean enable) {
        RTLog.d(TAG, "OnChatEnable " + enable);

        if (chatCallBack != null) {
            postPool(new Runnable() {
                @Override
                public void run() {
                    chatCallBack.onChatEnable(enable);
                }
            });
        }
    }

    @Override
    public void OnChatEmotionIconUpdate(String iconUrl) {
        RTLog.d(TAG, "OnChatEmotionIconUpdate iconUrl = " + iconUrl);
    }

    @Override
    protected String onGetLogTag() {
        return TAG;
    }

    /**
     * 公聊
     */
    public boolean chatWithPublic(ChatMsg chatMsg, OnTaskRet ret) {
        if (chatMsg == null || !chatMsg.isPubValid()) {
            GenseeLog.w(TAG, "chatWithPublic err msg = " + chatMsg);
            return false;
        }
        IRoutine routine = getRoutine();
        return routine.chatWithPublic(chatMsg.getContent(), chatMsg.getRichText(), chatMsg.getId(), ret);
    }

    /**
     * 和主持人聊
     */
    public boolean chatWithPanelist(ChatMsg chatMsg, OnTaskRet ret) {
        if (chatMsg == null || !chatMsg.isPubValid()) {
            GenseeLog.w(TAG, "chatWithPanelist err msg = " + chatMsg);
            return false;
        }
        IRoutine routine = getRoutine();
        return routine.chatWithPanelist(chatMsg.getContent(), chatMsg.getRichText(), chatMsg.getId(), ret);
    }

    /**
     * 私聊
     */
    public boolean chatWithPersion(ChatMsg chatMsg, OnTaskRet ret) {
        if (chatMsg == null || !chatMsg.isPriValid()) {
            GenseeLog.w(TAG, "chatWithPersion err msg = " + chatMsg);
            return false;
        }
        IRoutine routine = getRoutine();
        return routine.chatWithPersion(chatMsg.getContent(), chatMsg.getRichText(), chatMsg.getReceiverId(), chatMsg.getId(), ret);
    }

    @Override
    public void onChatCensor(long userId, String msgId) {
        if (chatCallBack != null) {
            chatCallBack.onChatCensor(userId, msgId);
        }
    }
}
