/*
 * Chat message bean that also checks whether a message can be sent. Public and guest messages need
 * text or rich text; private ones also need a receiver. toString gives a short form for logs.
 */
package com.gensee.entity;

/**
 * 聊天消息：chatMsgType 0 公聊，1 对嘉宾，2 私聊；content 文本，richText 富文本（含表情）；id 消息 id
 */
public class ChatMsg {
	private String content;
	private String richText;
	private int chatMsgType;
	private String id;
	private String sender;
	/**
	 * senderId and receiverId are numeric user ids; only isPriValid treats 0 as unset.
	 */
	private long senderId;
	private int senderRole;
	private long receiverId;
	private long timeStamp;

	public ChatMsg() {
	}

	public ChatMsg(String content, String richText, int chatMsgType, String id) {
		this.content = content;
		this.richText = richText;
		this.chatMsgType = chatMsgType;
		this.id = id;
	}

	/** 公聊、对嘉宾：有内容即可发送 */
	public boolean isPubValid() {
		// Example: content null with richText "hi" is valid; both null or empty is not.
		return (null != content && content.length() > 0) || (null != richText && richText.length() > 0);
	}

	/** 私聊：还要有接收人 */
	public boolean isPriValid() {
		// receiverId 0 means no receiver, so a private message with text but receiver 0 fails.
		return isPubValid() && receiverId != 0;
	}

	@Override
	public String toString() {
		// Leaves out richText, senderRole and timeStamp.
		return "ChatMsg [type=" + chatMsgType + ", id=" + id + ", sender=" + sender + "(" + senderId + "), receiver="
				+ receiverId + ", content=" + content + "]";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}

	public int getChatMsgType() {
		return chatMsgType;
	}

	public void setChatMsgType(int chatMsgType) {
		this.chatMsgType = chatMsgType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public int getSenderRole() {
		return senderRole;
	}

	public void setSenderRole(int senderRole) {
		this.senderRole = senderRole;
	}

	public long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(long receiverId) {
		this.receiverId = receiverId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
