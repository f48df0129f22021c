/*
 * Callback for billing messages, with one method for a single live message and one for a list of
 * offline messages.
 */
package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBilling;

import java.util.List;

public interface IChatBillingMsgListener {
    //收到账单消息时回调
    public void onReceivedBillingMsg(ChatMessageBilling messageBilling);

    //收到离线账单消息列表时回调
    public void onReceivedOfflineBillingMsgList(List<BaseChatMessage> list);
}
