/*
 * Carries a single string as a menu-event message; encode, decode and getShowContent all use that
 * same string as it is.
 */
package com.pingan.paimkit.module.chat.bean.message;

/**
 * 公众号菜单点击事件消息（contentType 8），内容为菜单的事件键
 */
public class ChatMessageMenuEvent extends BaseChatMessage {

	private String msgContent;

	public ChatMessageMenuEvent() {
		super(MsgContentType.CONTENT_TYPE_MENU_EVENT);
	}

	public ChatMessageMenuEvent(String msgContent) {
		this();
		this.msgContent = msgContent;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * There is no wrapping, so stored text and shown text are one value, and null content stays
	 * null.
	 */
	@Override
	public String encode() {
		return msgContent;
	}

	@Override
	public void decode(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String getShowContent() {
		return msgContent;
	}
}
