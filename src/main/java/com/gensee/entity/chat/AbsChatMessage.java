/*
 * Abstract base holding every field of a chat message. Subclasses such as PublicMessage,
 * PrivateMessage, SysMessage, TipMessage and HongbaoMessage add no fields, so only the concrete
 * class tells which kind of message an object is.
 */
package com.gensee.entity.chat;

/**
 * 界面与聊天库使用的聊天消息基类
 */
public abstract class AbsChatMessage {
	private String id;
	private String text;
	/**
	 * text and rich are separate strings; setting one does not change the other.
	 */
	private String rich;
	private long time;
	private long sendUserId;
	private String sendUserName;
	/**
	 * The receiver id and name are independent of the sender fields, and they stay 0 and null when
	 * never set.
	 */
	private long receiveUserId;
	private String receiveName;
	/**
	 * Starts false and changes only through setRead.
	 */
	private boolean read;

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public long getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
}
