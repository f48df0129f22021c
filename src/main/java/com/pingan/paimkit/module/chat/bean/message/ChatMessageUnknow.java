/*
 * Wraps a message body of the unknown content type: its text and an extension string travel as a
 * two-key JSON object, built by encode and read back by decode, and the text alone is what
 * getShowContent shows.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageUnknow extends BaseChatMessage {

	private static final long serialVersionUID = 1L;
	
	private static final String JSON_MSGCONTENT = "msgContent";
	private static final String JSON_MSG_EXCONTENT = "msgExContent";
	
	
	
	public ChatMessageUnknow() {
		super(MsgContentType.CONTENT_TYPE_UNKNOW);
	}
	
	public ChatMessageUnknow(String content) {
		super(MsgContentType.CONTENT_TYPE_UNKNOW);
		this.msgContent = content;
	}
	
	/**
	 * 消息内容
	 */
	protected String msgContent;
	
	/**
	 * 用于扩展
	 */
	private String mCommand;
	
	private String mExtContent;
	
	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String content){
		this.msgContent = content;
	}

	
	
	public String getmExtContent() {
		return mExtContent;
	}

	public void setmExtContent(String mExtContent) {
		this.mExtContent = mExtContent;
	}
	
	@Override
	public String toString() {
		return "ChatMessageUnknow{" +
				"msgContent='" + msgContent + '\'' +
				", mCommand='" + mCommand + '\'' +
				", mExtContent='" + mExtContent + '\'' +
				'}';
	}

	/**
	 * Null fields are left out, because org.json's put drops a key whose value is null; decode
	 * then reads the missing key back as an empty string, not null.
	 */
	@Override
	public String encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_MSGCONTENT, msgContent);
			jsonObject.put(JSON_MSG_EXCONTENT, mExtContent);
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	@Override
	public void decode(String messageBody) {
		JSONObject jsonObject;
		try {
			// Malformed JSON throws here, before either field is assigned, so both fields keep
			// their previous values.
			jsonObject = new JSONObject(messageBody);
			msgContent = jsonObject.optString(JSON_MSGCONTENT);
			mExtContent = jsonObject.optString(JSON_MSG_EXCONTENT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public String getShowContent() {
		return getMsgContent();
	}
}
