/*
 * Call-record message that holds text content and a call type, encoded as JSON under msgContent
 * and call_type. The list label depends only on callType: CALL_TYPE_AUDIO (1) gives the voice-call
 * label, and every other value gives the video-call label.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageCallLog extends BaseChatMessage {
	private static final long serialVersionUID = 1L;
	/**
	 * 消息内容
	 */
	private CharSequence msgContent;

	/**
	 * Defaults to 0, which getShowContent treats as a video call.
	 */
	private int callType;

	public static final int CALL_TYPE_AUDIO = 1;//语音

	public static final int CALL_STATE_RING = 1;//通话中
	public static final int CALL_STATE_TIME_OUT = 2;//超时
	public static final int CALL_STATE_CALCEL = 3;//取消
	public static final int CALL_STATE_REJECT = 4;//拒绝




	private static final String JSON_MSGCONTENT = "msgContent";
	private static final String JSON_CALL_TYPE = "call_type";

	public ChatMessageCallLog(){
		super(MsgContentType.CONTENT_TYPE_CALL_LOG);
		setmContentType(MsgContentType.CONTENT_TYPE_CALL_LOG);
	}

	public ChatMessageCallLog(CharSequence msgContent, int callType){
		super(MsgContentType.CONTENT_TYPE_CALL_LOG);
		setmContentType(MsgContentType.CONTENT_TYPE_CALL_LOG);
		this.msgContent = msgContent;
		this.callType = callType;
	}

	/** 获取消息内容 */
	public CharSequence getMsgContent() {
		return msgContent;
	}
	/** 设置消息内容 */
	public void setMsgContent(CharSequence msgContent) {
		this.msgContent = msgContent;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ChatMessageCallLog [msgContent=");
		builder.append(msgContent);
		builder.append("]");
		// Prints only the content and leaves out the call type and envelope fields.
		return builder.toString();
	}

	public String encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_MSGCONTENT, getMsgContent());
			jsonObject.put(JSON_CALL_TYPE, getCallType());
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	public void decode(String msgContent) {

		try {
			JSONObject jsonObject = new JSONObject(msgContent);
			setMsgContent(jsonObject.optString(JSON_MSGCONTENT));
			// optInt gives 0 when call_type is missing, so such a record shows as a video call.
			// The content comes back as a String through optString.
			setCallType(jsonObject.optInt(JSON_CALL_TYPE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		// Example: callType 1 gives the voice-call label; 0 or 2 gives the video-call label.
		if (CALL_TYPE_AUDIO == callType) {
			return "[语音通话]";
		} else {
			return "[视频通话]";
		}
	}
}
