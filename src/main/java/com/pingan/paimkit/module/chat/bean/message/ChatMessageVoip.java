/*
 * Carries a call control message: a command code from the CODE_ constants, or -1 when none is
 * given, plus optional ExtenssionData whose JSON form is the message body. decode parses that body
 * and copies its call type out.
 */
package com.pingan.paimkit.module.chat.bean.message;

import android.text.TextUtils;

import com.pingan.paimkit.module.voip.bean.ExtenssionData;

/**
 * 语音视频消息
 */
public class ChatMessageVoip extends BaseChatMessage{
	public static final int CODE_SEND_EXTENSSSION = 1;
	public static final int CODE_REGESITER_SUCESS = 2;
	public static final int CODE_REGESITER_FAILED = 3;
	public static final int CODE_BUSY = 4;
	private ExtenssionData extenssionData;
	/**
	 * Stays -1 until a constructor or setCmdCode supplies a code; decode never changes it.
	 */
	private int cmdCode = -1;
	private int callType;

	public ChatMessageVoip() {
		super(MsgContentType.CONTENT_TYPE_VOIP);
	}

	public ChatMessageVoip(int cmdCode){
		super(MsgContentType.CONTENT_TYPE_VOIP);
		this.cmdCode = cmdCode;
	}

	public ChatMessageVoip(int cmdCode,ExtenssionData ext){
		super(MsgContentType.CONTENT_TYPE_VOIP);
		this.extenssionData = ext;
		this.cmdCode = cmdCode;
	}

	@Override
	public String encode() {
		return extenssionData.toJson();
	}

	@Override
	public void decode(String messageBody) {
		// A null or empty body leaves extenssionData and callType as they were; if parseJson
		// yields null, extenssionData becomes null but callType keeps its old value.
		if(!TextUtils.isEmpty(messageBody)){
			extenssionData = ExtenssionData.parseJson(messageBody);
			if(extenssionData!=null){
				callType = extenssionData.callType;
			}
		}
	}
	
	public int getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(int cmdCode) {
		this.cmdCode = cmdCode;
	}

	public int getCallType() {
		return callType;
	}

	public ExtenssionData getExtenssionData() {
		return extenssionData;
	}

	/**
	 * -1:不显示
	 */
	@Override
	public int getIsDisplay() {
		return -1;
	}

	@Override
	public String getShowContent() {
		return "[通话]";
	}
}
