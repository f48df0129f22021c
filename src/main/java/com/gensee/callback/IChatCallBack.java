/*
 * Receives chat events: the join result, chat being enabled or disabled, new messages, and
 * censored removals.
 */
package com.gensee.callback;

import com.gensee.entity.ChatMsg;

/**
 * 聊天回调
 */
public interface IChatCallBack {

	void onChatJoinConfirm(boolean join);

	void onChatEnable(boolean enable);

	void onChatMessage(ChatMsg chatMsg);

	/** 消息被审核删除 */
	void onChatCensor(long userId, String msgId);
}
