package com.gensee.kzkt_chat.processor;

import com.pingan.core.im.AppGlobal;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

/**
 * 群公告通知：a received GROUP_NOTICE_CREATED message is shown as a notification with the
 * announcement text (ChatMessageBilling.getShowContent).
 */
public class UIGroupAnnouncementProcessor extends MessageNotificationProcessor {

	@Override
	public boolean accept(BaseChatMessage data) {
		return data != null && data.isReceiveMessage() && isGroupAnnouncement(data);
	}

	@Override
	protected void processNotity(String scope, BaseChatMessage baseChatMessage) {
		MessageNotification.getInstance(AppGlobal.getInstance().getApplicationContext()).notification(scope, baseChatMessage);
	}
}
