/*
 * Keeps live chat state and turns chat events, both incoming and outgoing, into message objects
 * that it passes to the inherited `updateMessage`. It receives `IChatCallBack` events and also
 * registers with the `RTLive` singleton for system messages. It keeps three pieces of state that
 * gate sending: an enabled flag, the chat mode and the site private-chat mode. Outgoing chat goes
 * through `RTLive` with a random UUID id and is added locally only when the task callback reports
 * success. When sending is blocked, the message is still added locally, without an id. Broadcasts
 * that match the reward template become reward messages; other broadcasts become system messages.
 * Censor events remove messages from `MsgQueue` on the thread pool.
 */
package com.gensee.holder.chat.impl;

import android.text.TextUtils;

import com.gensee.callback.IChatCallBack;
import com.gensee.core.RTLive;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.entity.chat.SysMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.holder.qa.impl.OnQaSelfEnableListener;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.ThreadPool;
import com.gensee.webcast.R;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatImpl extends AbstractChatImpl implements IChatCallBack,
        RTLive.OnSysMsgListener {
    private static final String TAG = "ChatImpl";

    /**
     * Starts true and is written by `onChatEnable`; it is atomic because callbacks and send calls
     * read and write it.
     */
    private AtomicBoolean bChatEnable = new AtomicBoolean(true);
    /**
     * Starts at 1. `sendPublicMsg` sends only while it is 1, and `onChatMode` compares against it
     * to detect changes.
     */
    private AtomicInteger nChatMode = new AtomicInteger(1);
    /**
     * Checked in `sendPrivateMsg`: while it is 101, private messages may go to any user; any other
     * value limits them to cases involving a host or panelist.
     */
    private int nSiteChatMode = 101;

    public final static int NEW_DELAY_TIME = 1000;
    private OnRewardMessageListener onRewardMessageListener;
    private OnQaSelfEnableListener onQaSelfEnableListener;
    private OnChatTopMsgTipListener onTopMsgTipListener;
    private OnMsgBottomListener onMsgBottomListener;
    private OnChatModeChangeListener onChatModeChangeListener;

    public int getSiteChatMode() {
        return nSiteChatMode;
    }

    public void setOnRewardMessageListener(OnRewardMessageListener onRewardMessageListener) {
        this.onRewardMessageListener = onRewardMessageListener;
    }

    public void setOnQaSelfEnableListener(OnQaSelfEnableListener onQaSelfEnableListener) {
        this.onQaSelfEnableListener = onQaSelfEnableListener;
    }

    public void setOnTopMsgTipListener(OnChatTopMsgTipListener onTopMsgTipListener) {
        this.onTopMsgTipListener = onTopMsgTipListener;
    }

    public void setOnMsgBottomListener(OnMsgBottomListener onMsgBottomListener) {
        this.onMsgBottomListener = onMsgBottomListener;
    }

    public void setOnChatModeChangeListener(OnChatModeChangeListener onChatModeChangeListener) {
        this.onChatModeChangeListener = onChatModeChangeListener;
    }

    public ChatImpl() {
        // Registers for system and broadcast messages as soon as the object is built.
        RTLive.getIns().setOnSysMsgListener(this);
    }

    /**
     * Handles an incoming private message. A resolved `UserInfo` takes priority over the raw id
     * and name. The receiver is the local user, falling back to 0 and "" when the local user is
     * not known yet. The top-tip and bottom listeners are notified only when `senderUser` is
     * non-null.
     */
    public void onChatWithPersion(UserInfo senderUser, long senderId, String senderName,
                                  String text, String rich, String id) {

        PrivateMessage message = new PrivateMessage();
        message.setText(text);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(senderUser == null ? senderId : senderUser.getId());
        message.setRich(rich);
        message.setReceiveUserId(RTLive.getIns().getSelf() == null ? 0 : RTLive.getIns().getSelf().getId());
        message.setSendUserName(senderUser == null ? senderName : senderUser.getName());
        message.setReceiveName(RTLive.getIns().getSelf() == null ? "" : RTLive.getIns().getSelf().getName());
        message.setId(id);
        updateMessage(message);

        if (onTopMsgTipListener != null && senderUser != null) {
            onTopMsgTipListener.onPrivateMsg(senderUser.getName());
        }
        if (onMsgBottomListener != null && senderUser != null) {
            onMsgBottomListener.onPrivateMsg(senderUser);
        }

    }

    /**
     * Public messages use -1 as the receiver id.
     */
    public void onChatWithPublic(long senderId, String senderName, String text, String rich,
                                 String id) {
        PublicMessage message = new PublicMessage();
        message.setText(text);
        message.setRich(rich);
        message.setSendUserId(senderId);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserName(senderName);
        message.setReceiveUserId(-1L);
        message.setId(id);
        updateMessage(message);
    }

    /**
     * Records a private message the local user sent, after the server accepted it. The receiver's
     * name is looked up by id and becomes "" if that user is no longer known.
     */
    public void onChatToPersion(long userId, String text, String rich, String id) {
        PrivateMessage message = new PrivateMessage();
        message.setText(text);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(RTLive.getIns().getSelf() == null ? 0 : RTLive.getIns().getSelf().getId());
        message.setRich(rich);
        message.setReceiveUserId(userId);
        UserInfo receiverUser = RTLive.getIns().getUserById(userId);
        message.setReceiveName(receiverUser == null ? "" : receiverUser.getName());
        message.setSendUserName(RTLive.getIns().getSelf() == null ? "" : RTLive.getIns().getSelf().getName());
        message.setId(id);
        updateMessage(message);
    }

    @Override
    public void onChatEnable(boolean enable) {
        // The same flag also gates Q&A, through `onQaSelfEnableListener`.
        bChatEnable.set(enable);
        if (onQaSelfEnableListener != null) {
            onQaSelfEnableListener.onQaSelfEnable(enable);
        }
    }

    public void sendPublicMsg(final String text, final String rich) {
        // In any mode other than 1 the text is dropped outright: it is neither sent nor shown
        // locally.
        if (nChatMode.get() != 1) {
            return;
        }
        if (bChatEnable.get()) { // 正常聊天信息
            // The same id goes to the server and onto the local message, so `onChatCensor` can
            // later remove the message by user id and message id.
            final String msgId = UUID.randomUUID().toString();
            RTLive.getIns().chatWithPublic(text, rich, msgId, new OnTaskRet() {

                @Override
                public void onTaskRet(boolean bOk, int code, String desc) {
                    UserInfo user = RTLive.getIns().getSelf();
                    // The message is added locally only when the task succeeded and the local user
                    // is known; on failure nothing appears.
                    if (bOk && user != null) {
                        onChatWithPublic(user.getId(), user.getName(), text, rich, msgId);
                    }
                }
            });
        } else { // 禁言
            // Chat is disabled, so nothing is sent to the server; the text is shown only locally,
            // with no message id.
            PublicMessage message = new PublicMessage();
            message.setRich(rich);
            message.setText(text);
            message.setSendUserId(RTLive.getIns().getSelf() == null ? 0 : RTLive.getIns().getSelf().getId());
            message.setTime(Calendar.getInstance().getTimeInMillis());
            message.setSendUserName(RTLive.getIns().getSelf() == null ? "" : RTLive.getIns().getSelf().getName());
            message.setReceiveUserId(-1L);
            updateMessage(message);
        }

    }

    public void sendPrivateMsg(final String text, final String rich, final long userId,
                               final String userName) {
        final UserInfo senderUser = RTLive.getIns().getUserById(userId);
        // Sends only if `userId` resolves to a known user, chat is enabled, and either the site
        // mode is 101, the local user is a host, or that user is a host or panelist.
        if (senderUser != null && bChatEnable.get()
                && (nSiteChatMode == 101 || RTLive.getIns().isHost()
                || senderUser.IsHost() || senderUser.IsPanelist())) {
            final String msgId = UUID.randomUUID().toString();
            RTLive.getIns().chatWithPersion(text, rich, userId, msgId, new OnTaskRet() {

                @Override
                public void onTaskRet(boolean bOk, int id, String desc) {
                    if (bOk) {
                        onChatToPersion(userId, text, rich, msgId);
                    }
                }
            });
        } else {
            // The message is blocked, so it is shown locally only and has no id; here an unknown
            // local user gives sender id -1, whereas the public path uses 0.
            PrivateMessage message = new PrivateMessage();
            message.setText(text);
            message.setRich(rich);
            message.setTime(Calendar.getInstance().getTimeInMillis());
            message.setReceiveUserId(userId);
            message.setReceiveName(userName);
            UserInfo self = RTLive.getIns().getSelf();
            message.setSendUserId(self == null ? -1 : self.getId());
            message.setSendUserName(self == null ? "" : self.getName());
            updateMessage(message);
        }
    }

    /**
     * Text and rich text are the same string; the portrait adapter later colours its last
     * space-separated word.
     */
    public void addHongbaoMsg(String msg) {
        HongbaoMessage message = new HongbaoMessage();
        message.setText(msg);
        message.setRich(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setReceiveUserId(-1L);
        updateMessage(message);
    }

    public void addTipMessage(String msg, long guestId) {
        TipMessage message = new TipMessage();
        message.setText(msg);
        message.setRich(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setReceiveUserId(-1L);
        // `guestId` is stored as the sender, so the adapter can replace the first word with the
        // "me" string when that sender is the local user.
        message.setSendUserId(guestId);
        updateMessage(message);
    }

    @Override
    public void onSysMsg(String msg) {
        SysMessage message = new SysMessage();
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(-1L);
        message.setRich(msg);
        message.setText(msg);
        updateMessage(message);
    }

    @Override
    public void onBraodcastMsg(String msg) {
        // Handles a broadcast. It picks the reward template (the alternate one when the reward
        // config is 2) and checks whether the message contains the template's first five
        // characters. For a message shaped as "打赏通知：收到" + X + "打赏的" + Y + "，对应" + rest, the result
        // is X + the gift string + Y, which is added as a hongbao message and passed to the reward
        // listener.
        if (!TextUtils.isEmpty(msg) && RTLive.getIns().getContext() != null) {
            String strRewardBroadCastTemplate = RTLive.getIns().getContext().getString(R.string.gs_reward_broadcast_msg);
            if (RTLive.getIns().getRewardConfig() == 2) {
                strRewardBroadCastTemplate = RTLive.getIns().getContext().getString(R.string.gs_reward_broadcast_msg_zm);
            }
            if (!TextUtils.isEmpty(strRewardBroadCastTemplate)
                    && msg.contains(strRewardBroadCastTemplate.substring(0, 5))) {
                int iStart = msg.indexOf("打赏的");
                String strRewardName = msg.substring(iStart + "打赏的".length(), msg.indexOf("，对应"));
                String strShort2 = "打赏通知：收到";
                String str = msg.substring(strShort2.length(), msg.indexOf("打赏的"))
                        + RTLive.getIns().getContext().getString(R.string.gs_gift_message) + strRewardName;
                addHongbaoMsg(str);

                if (onRewardMessageListener != null) {
                    onRewardMessageListener.onRewardMessage(str);
                }
                // Reward broadcasts stop here and are never shown as system messages or forwarded
                // to the top-tip listener.
                return;
            }
        }

        // Every other broadcast, including empty ones or those arriving before a context exists,
        // becomes a system message and is also forwarded to the top-tip listener.
        onSysMsg(msg);

        if (onTopMsgTipListener != null) {
            onTopMsgTipListener.onBraodcastMsg(msg);
        }
    }

    @Override
    public void onChatMode(int mode, String msg) {
        // Acts only on a real change, so a first `onChatMode(1)` announces nothing. The
        // announcement text goes through `onBraodcastMsg`, and the listeners hear only about
        // non-zero modes. The new mode is stored in every case.
        if (nChatMode.get() != mode) {
            onBraodcastMsg(msg);
            if (mode != 0) {
                if (onMsgBottomListener != null) {
                    onMsgBottomListener.onChatMode(mode);
                }
                if (onChatModeChangeListener != null) {
                    onChatModeChangeListener.onChatModeChage(mode);
                }
            }
        }
        nChatMode.set(mode);

    }

    @Override
    public void onSitePrivateChatMode(int mode) {
        nSiteChatMode = mode;
    }

    public int getChatMode() {
        return nChatMode.get();
    }

    @Override
    public void onChatMessage(ChatMsg chatMsg) {
        // Dispatches by message type: 0 is public and 2 is private; any other type, and a null
        // message, is ignored.
        if (chatMsg == null) {
            return;
        }
        String id = chatMsg.getId();
        String senderName = chatMsg.getSender();
        String strMessage = chatMsg.getContent();
        String strRich = chatMsg.getRichText();
        long senderId = chatMsg.getSenderId();
        int msgType = chatMsg.getChatMsgType();
        switch (msgType) {
            case 0: // public
                onChatWithPublic(senderId, senderName, strMessage, strRich, id);
                break;
            case 2: // private
                // The lookup can return null; `onChatWithPersion` then falls back to the raw
                // `senderId` and `senderName`.
                UserInfo user = RTLive.getIns().getUserById(senderId);
                onChatWithPersion(user, senderId, senderName, strMessage, strRich, id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChatCensor(final long userId, final String id) {
        GenseeLog.i(TAG, "onChatCensor userId = " + userId + " msgId = " + id);
        // Removal runs on the thread pool; `MsgQueue` matches the message by both sender id and
        // message id.
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                MsgQueue.getIns().removeMsg(userId, id);
            }
        });
    }

    @Override
    public void onChatJoinConfirm(boolean join) {

    }

    /**
     * Receives the formatted reward text built in `onBraodcastMsg`.
     */
    public interface OnRewardMessageListener {
        void onRewardMessage(String message);
    }

    /**
     * Receives non-reward broadcast text, and the sender's name for incoming private messages from
     * a known user.
     */
    public interface OnChatTopMsgTipListener {
        void onBraodcastMsg(String msg);

        void onPrivateMsg(String name);
    }

    public interface OnMsgBottomListener {
        void onPrivateMsg(UserInfo userInfo);

        void onChatMode(int mode);
    }

    /**
     * Called only when the mode actually changes to a non-zero value.
     */
    public interface OnChatModeChangeListener {
        void onChatModeChage(int mode);
    }
}
