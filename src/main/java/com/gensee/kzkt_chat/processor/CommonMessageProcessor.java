/*
 * Handles ordinary chat messages: whether a message is taken is left to the inherited accept
 * check, and accepted messages are passed with their scope to the shared MessageNotification
 * instance obtained from the application context.
 */
package com.gensee.kzkt_chat.processor;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

/**
 *  本类负责所有聊天消息通知的处理
 *
 */
public class CommonMessageProcessor extends MessageNotificationProcessor{

	
	@Override
	public boolean accept(BaseChatMessage data) {
		PALog.d("CommonMessageProcessor", "accept");
		
		// Only adds a debug log; the decision itself comes from the parent class.
		return super.accept(data);
	}

	@Override
	protected void processNotity(String scope, BaseChatMessage baseChatMessage) {
		PALog.d("processNotity", "accept"+"baseChatMessage:"+baseChatMessage.getShowContent());
		MessageNotification messageNotification = MessageNotification.getInstance(AppGlobal.getInstance().getApplicationContext());
		messageNotification.notification(scope, baseChatMessage);
	 }	
}
