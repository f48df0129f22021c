/*
 * Wraps a hidden custom message whose body goes through encode and decode unchanged. It also
 * carries two extra strings that encode leaves out, so after decode they must be set separately.
 */
package com.pingan.paimkit.module.chat.bean.message;

/**
 * 隐藏的自定义消息（contentType 24）：不在会话中显示，内容交给业务方处理；
 * chatType、userName 取自来源 jid
 */
public class ChatMessageCustomHide extends BaseChatMessage {

	private String msgContent;
	private String chatType;
	private String userName;

	public ChatMessageCustomHide() {
		super(MsgContentType.CONTENT_TYPE_CUSTOM_HIDE);
	}

	public ChatMessageCustomHide(String msgContent) {
		this();
		this.msgContent = msgContent;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The encoded form is the raw content with no wrapping, so decode(encode()) restores
	 * msgContent only, not chatType or userName.
	 */
	@Override
	public String encode() {
		return msgContent;
	}

	@Override
	public void decode(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * Returns empty text rather than null, so any preview built from it shows nothing.
	 */
	@Override
	public String getShowContent() {
		return "";
	}

	@Override
	public String toString() {
		return "ChatMessageCustomHide{msgContent='" + msgContent + "', chatType='" + chatType
				+ "', userName='" + userName + "', subType='" + getSubType() + "'}";
	}
}
