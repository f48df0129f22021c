/*
 * Custom message whose body is the raw content string with no JSON wrapper. encode returns
 * msgContent, decode stores its input as given, and getShowContent returns the same text.
 * msgNotify is kept outside the body.
 */
package com.pingan.paimkit.module.chat.bean.message;

public class ChatMessageCustom extends BaseChatMessage {
	/** * 消息内容 */
	protected String msgContent;

	protected boolean msgNotify;

	public ChatMessageCustom() {
		super(MsgContentType.CONTENT_TYPE_CUSTOM);
	}

	public ChatMessageCustom(String msgContent) {
		super(MsgContentType.CONTENT_TYPE_CUSTOM);
		this.msgContent = msgContent;
	}

	/** 获取消息内容 */
	public String getMsgContent() {
		return msgContent;
	}

	/** 设置消息内容 */
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		return "ChatMessageCustom{" +
				"msgContent='" + msgContent + '\'' +
				'}';
	}

	@Override
	public String encode() {
		// A round trip returns the input unchanged, and a null content stays null.
		return msgContent;
	}

	@Override
	public void decode(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String getShowContent() {
		return getMsgContent();
	}

	public boolean isMsgNotify() {
		return msgNotify;
	}

	public void setMsgNotify(boolean msgNotify) {
		this.msgNotify = msgNotify;
	}
}
