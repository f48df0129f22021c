package com.gensee.kzkt_chat.processor;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBilling;

/**
 * 消息通知处理器的基类：ImMessageNotifyManager offers each incoming IM message to every processor,
 * and each one that accepts it handles it in processNotity.
 */
public abstract class MessageNotificationProcessor {

	/**
	 * By default only received messages are accepted, group announcements excepted (those belong
	 * to UIGroupAnnouncementProcessor).
	 */
	public boolean accept(BaseChatMessage data) {
		return data != null && data.isReceiveMessage() && !isGroupAnnouncement(data);
	}

	protected abstract void processNotity(String scope, BaseChatMessage baseChatMessage);

	protected static boolean isGroupAnnouncement(BaseChatMessage data) {
		return data instanceof ChatMessageBilling
				&& ((ChatMessageBilling) data).getBillingType() == ChatMessageBilling.BILLING_TYPE_GROUP_NOTICE;
	}
}
