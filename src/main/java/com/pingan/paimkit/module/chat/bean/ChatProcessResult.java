/*
 * Carries a result code and message text back from chat operations. The constants pair error codes
 * 101 and 250 to 253 with matching Chinese texts, but the constructor takes any code and any
 * message, so the caller chooses the pair.
 */
package com.pingan.paimkit.module.chat.bean;

public class ChatProcessResult {
	//错误提示标号
	public static final int NETWORK_ERROR = 101;
	public static final int PARAMETER_ERROR = 250;
	public static final int PARSE_ERROR = 251;
	public static final int SAVEDB_ERROR = 252;
	public static final int SERVER_ERROR = 253;
	//错误提示消息
	public static final String ERROR_MESSAGE_NETWORK_ERROR = "网络错误";
	public static final String ERROR_MESSAGE_PARAMETER_ERROR = "参数错误";
	public static final String ERROR_MESSAGE_PARSE_ERROR = "请求处理错误";
	public static final String ERROR_MESSAGE_SAVEDB_ERROR = "数据存储错误";
	public static final String ERROR_MESSAGE_SERVER_ERROR= "服务器错误";
	//结果提示消息
	private int mResultCode;
	private String mMassage;
	/**
	 * Nothing checks that the code and message belong together or that either one is set.
	 */
	public ChatProcessResult(int resultCode, String massage){
		this.mResultCode = resultCode;
		this.mMassage = massage;
	}
	public int getmResultCode() {
		return mResultCode;
	}
	public void setmResultCode(int mResultCode) {
		this.mResultCode = mResultCode;
	}
	public String getmMassage() {
		return mMassage;
	}
	public void setmMassage(String mMassage) {
		this.mMassage = mMassage;
	}
}
