/*
 * Protocol-extension message holding a CharSequence content. encode stores it as JSON under
 * msgContent, and decode reads that key back or falls back to the raw input. getShowContent
 * converts the current content to a String.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageExtend extends BaseChatMessage {
	private static final long serialVersionUID = 1L;

	private static final String JSON_MSGCONTENT = "msgContent";

	/** * 消息内容 */
	private CharSequence msgContent;

	public ChatMessageExtend() {
		super(MsgContentType.CONTENT_TYPE_EXTEND);
		setmContentType(MsgContentType.CONTENT_TYPE_EXTEND);
	}

	public ChatMessageExtend(CharSequence msgContent) {
		super(MsgContentType.CONTENT_TYPE_EXTEND);
		setmContentType(MsgContentType.CONTENT_TYPE_EXTEND);

		this.msgContent = msgContent;
	}

	/** 获取消息内容 */
	public CharSequence getMsgContent() {
		return msgContent;
	}

	/** 设置消息内容 */
	public void setMsgContent(CharSequence msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ChatMessageExtend [msgContent=");
		builder.append(msgContent);
		builder.append("]");
		return builder.toString();
	}

	public String encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null content drops the key, so decoding that body gives "".
			jsonObject.put(JSON_MSGCONTENT, getMsgContent());
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	/**
	 * The decoded value is always a String, so spans of the original CharSequence are not
	 * restored. Content that is not JSON is taken as the message content itself.
	 */
	public void decode(String msgContent) {

		try {
			JSONObject jsonObject = new JSONObject(msgContent);
			// A valid JSON body without msgContent gives "", not the raw input. Example:
			// {"other":1} decodes to "".
			setMsgContent(jsonObject.optString(JSON_MSGCONTENT));
		} catch (JSONException e) {
			setMsgContent(msgContent);
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		// Calls toString on the content, so a null content before any decode or set throws
		// NullPointerException.
		return getMsgContent().toString();
	}
}
