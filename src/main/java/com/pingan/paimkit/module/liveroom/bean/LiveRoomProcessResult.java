/*
 * Pairs a result code with a message for live-room operations. The constants supply the known
 * codes, 250 to 253 and 101, each with a matching Chinese message. Nothing links a code to its
 * message, so callers pass both to the constructor themselves.
 */
package com.pingan.paimkit.module.liveroom.bean;

public class LiveRoomProcessResult{
	public static final int   		PARAMETER_ERROR 				= 250;
	public static final int    		PARSE_ERROR 						= 251;
	public static final int         SAVEDB_ERROR                            = 252;
	public static final int         SERVER_ERROR                            = 253;
	public static final int 		NETWORK_ERROR 					= 101;
	public static final String 		ERROR_MESSAGE_PARAMETER_ERROR 	= "参数错误";
    public static final String      ERROR_MESSAGE_PARSE_ERROR 		= "请求处理错误";
    public static final String      ERROR_MESSAGE_SAVEDB_ERROR           = "数据存储错误";
    public static final String      ERROR_MESSAGE_SERVER_ERROR           = "服务器错误";
	public static final String 		ERROR_MESSAGE_NETWORK_ERROR 	= "网络错误";
	private int       mResultCode;
	private String    mMassage;
    
	/**
	 * Stores both values as given. Neither is checked against the constants, so any code and any
	 * message, including null, are accepted.
	 */
	public LiveRoomProcessResult(int mResultCode, String mMassage) {
        super();
        this.mResultCode = mResultCode;
        this.mMassage = mMassage;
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
