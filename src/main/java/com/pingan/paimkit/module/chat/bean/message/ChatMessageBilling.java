/*
 * Billing message with a text body, a command and extra content, encoded as JSON under msgContent,
 * command and ext_content. The command GROUP_NOTICE_CREATED changes two things. getShowContent
 * then reads the body itself as JSON and shows its "content" field, and getBillingType returns 2
 * instead of BILLING_TYPE_ORDER.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息为账单类型的消息
 */
public class ChatMessageBilling extends BaseChatMessage {
	private static final long serialVersionUID = 1L;
	/**
	 * 订单类型
	 */
	public static final int BILLING_TYPE_ORDER = 1;
	/**
	 * The value getBillingType returns, as a literal 2, when the command is GROUP_NOTICE_CREATED.
	 */
	public static final int BILLING_TYPE_GROUP_NOTICE = 2;
	/**消息内容*/
	protected String msgContent;
	private static final String JSON_MSGCONTENT = "msgContent";
	private static final String JSON_COMMAND = "command";
	private static final String JSON_EXTCONTENT = "ext_content";
	/* 消息命令，GROUP_NOTICE_CREATED：发布群公告*/
	private String mCommand;
	/** 额外内容 */
	private String mExtContent;

    public ChatMessageBilling(){
		super(MsgContentType.CONTENT_TYPE_BILLING);
	}

	public ChatMessageBilling(String message){
		super(MsgContentType.CONTENT_TYPE_BILLING);
		this.msgContent = message;
	}

	/**获取消息内容**/
	public String getMsgContent() {
		return msgContent;
	}
	/**设置消息内容**/
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		return "ChatMessageBilling [msgContent=" + msgContent + ", mExtContent=" + mExtContent + ", msgPacketId="
				+ msgPacketId + ", msgProto=" + msgProto + ", msgFrom=" + msgFrom + ", msgTo=" + msgTo + ", mContentType=" + mContentType
				+ ", msgCreateCST=" + msgCreateCST + ", msgState=" + msgState +", mCommand="+ mCommand +"]";
	}

	public String encode() {
		JSONObject jsonObject = new JSONObject();

		try {
			// 账单消息内容
			jsonObject.put(JSON_MSGCONTENT, getMsgContent());
			//消息命令，GROUP_NOTICE_CREATED：发布群公告
			jsonObject.put(JSON_COMMAND,getmCommand());
			// Null fields are dropped by put, so the encoded JSON can lack any of the three keys.
			jsonObject.put(JSON_EXTCONTENT,getmExtContent());
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	public void decode(String msgContent) {
		try {
			JSONObject jsonObject = new JSONObject(msgContent);
			setMsgContent(jsonObject.optString(JSON_MSGCONTENT));
			// optString turns a missing key into "", so after decode the command is "" rather than
			// null.
			setmCommand(jsonObject.optString(JSON_COMMAND));
			setmExtContent(jsonObject.optString(JSON_EXTCONTENT));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		String showContent = getMsgContent();
		// For a group notice, the body is parsed again and its "content" field is shown. Example:
		// {"content":"Hi"} shows Hi. If the body is not valid JSON, the raw body is shown instead.
		if("GROUP_NOTICE_CREATED".equals(getmCommand())) {
			try {
				JSONObject jsonObject=new JSONObject(getMsgContent());
				showContent=jsonObject.optString("content");

			}catch (JSONException e){
				e.printStackTrace();
			}
		}

		return showContent;
	}

	public String getmCommand() {
		return mCommand;
	}

	public void setmCommand(String mCommand) {
		this.mCommand = mCommand;
	}

	public String getmExtContent() {
		return mExtContent;
	}

	public void setmExtContent(String mExtContent) {
		this.mExtContent = mExtContent;
	}

	public int getBillingType(){
		// Any other command, including "" and null, yields BILLING_TYPE_ORDER (1).
		if("GROUP_NOTICE_CREATED".equals(mCommand)){
			return 2;
		}
		return BILLING_TYPE_ORDER;
	}
}
