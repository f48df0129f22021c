/*
 * Turns each ChatMsg of a replay batch into a PublicMessage, copying the id, plain and rich text,
 * sender id, sender name and timestamp. Each message is passed to updateMessage one at a time, in
 * batch order.
 */
package com.gensee.holder.chat.impl.vod;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.holder.chat.impl.AbstractChatImpl;

import java.util.List;

/**
 * 点播回放的聊天：播放器按进度送来的聊天记录转成公聊消息放进 MsgQueue。
 */
public class VodChatImpl extends AbstractChatImpl {

    public void onVodChatMsg(List<ChatMsg> chatMsgs) {
        // A null batch is ignored; an empty one simply loops zero times.
        if (chatMsgs == null) {
            return;
        }
        for (ChatMsg chatMsg : chatMsgs) {
            PublicMessage message = new PublicMessage();
            message.setId(chatMsg.getId());
            message.setText(chatMsg.getContent());
            message.setRich(chatMsg.getRichText());
            message.setSendUserId(chatMsg.getSenderId());
            message.setSendUserName(chatMsg.getSender());
            message.setTime(chatMsg.getTimeStamp());
            updateMessage(message);
        }
    }
}
