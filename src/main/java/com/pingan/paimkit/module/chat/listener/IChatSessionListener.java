/*
 * One callback carries no data when messages change; the other carries the notice message itself.
 */
package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;

/**
 * 会话监听：会话消息有变化、收到提示消息
 */
public interface IChatSessionListener {
    void onUpdate();

    void onChatMessageNotice(ChatMessageNotice chatMessageNotice);
}
