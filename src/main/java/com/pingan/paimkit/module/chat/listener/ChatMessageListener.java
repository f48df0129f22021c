package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.List;

/**
 * Listener for sending and receiving messages.
 * 监听发送和接收消息.
 */
public interface ChatMessageListener {
	/**
	 * Called when a message has been sent successfully. 消息发送成功回调.
	 */
	public abstract void onSendSuccess(BaseChatMessage msg);
	/**
	 * Called when sending a message failed. 消息发送失败回调.
	 */
	public abstract void onSendFail(BaseChatMessage msg);
	/**
	 * Listener for receiving a message. 监听接收消息.
	 * 
	 * @param msg
	 *            Chat message of <b>BaseChatMessage</b>.
	 */
	public abstract void onReceiveMessge(BaseChatMessage msg);

	
	/**
	 * Listener for receiving an offline message list.
	 * @param offlineList
	 * 		   Type of the response message is <code>List&lt;BaseChatMessage&gt;</code>.
	 */
	public abstract void onLoadOfflineMessage(List<BaseChatMessage> offlineList);
}
