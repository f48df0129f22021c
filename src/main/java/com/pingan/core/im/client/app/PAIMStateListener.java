/*
 * Defines the callback that receives connection-state changes as a (type, code) int pair, plus two
 * constant holders for those ints. StateType lists the connection stages from 1 to 13, and
 * StateCode lists the result codes from 0 to 9. Each holder's getMessage turns a value into
 * display text, which PAIMApi uses when logging state changes.
 */
package com.pingan.core.im.client.app;

/**
 * 链接状态监听器
 *
 */
public interface PAIMStateListener {
	/**
	 * 链接状态更改事件
	 * @param type 		链接过程状态, 具体见  {@link PAIMStateListener.StateType}
	 * @param code		链接结果  ,具体见 {@link PAIMStateListener.StateCode}
	 */
	public void onIMServiceStateChange(int type,int code);

	/**
	 * 状态类型
	 *
	 */
	public static class StateType{
		/**
		 * The values run without gaps from 1 to 13, and getMessage has a case for each one.
		 */
		public static final int CONNECTION_OPEN = 1;			//正在请求连接
		public static final int SOCKET_CREATE = 2;				//正在创建Socket
		public static final int SOCKET_CREATE_SUCCESSFUL = 3;	//Socket创建成功
		public static final int SOCKET_CREATE_FAIL = 4;			//Socket创建失败
		public static final int LOGINSESSION_LOGIN = 5;			//正在LoginSession登陆
		public static final int LOGINSESSION_SUCCESSFUL= 6;		//LoginSession登陆成功
		public static final int LOGINSESSION_FAIL = 7;			//LoginSession登陆失败
		public static final int ACCESSTOKEN_LOGIN = 8;			//正在持续登陆
		public static final int ACCESSTOKEN_SUCCESSFUL = 9;		//持续登陆成功
		public static final int ACCESSTOKEN_FAIL = 10;			//持续登陆失败
		public static final int CONNECTION_SUCCESSFUL = 11;	//长连接创建成功
		public static final int CONNECTION_FAIL = 12;			//长连接创建失败
		public static final int NETWORK_PULL = 13;				//正在拉取离线消息
		
		/**
		 * Any unlisted type, such as 0 or 14, falls back to the same text as CONNECTION_FAIL, so a
		 * log cannot tell it apart from a real 12.
		 */
		public static String getMessage(int type){
			String msg = "长连接创建失败";
			switch (type) {
			case CONNECTION_OPEN:
				msg =  "正在请求连接";
				break;
			case SOCKET_CREATE:
				msg =  "正在创建Socket";
				break;
			case SOCKET_CREATE_SUCCESSFUL:
				msg =  "Socket创建成功";
				break;
			case SOCKET_CREATE_FAIL:
				msg =  "Socket创建失败";
				break;
			case LOGINSESSION_LOGIN:
				msg =  "正在LoginSession登陆";
				break;
			case LOGINSESSION_SUCCESSFUL:
				msg =  "LoginSession登陆成功";
				break;
			case LOGINSESSION_FAIL:
				msg =  "LoginSession登陆失败";
				break;
			case ACCESSTOKEN_LOGIN:
				msg =  "正在持续登陆";
				break;
			case ACCESSTOKEN_SUCCESSFUL:
				msg =  "持续登陆成功";
				break;
			case ACCESSTOKEN_FAIL:
				msg =  "持续登陆失败";
				break;
			case CONNECTION_SUCCESSFUL:
				msg =  "长连接创建成功";
				break;
			case CONNECTION_FAIL:
				msg =  "长连接创建失败";
				break;
			case NETWORK_PULL:
				msg =  "正在拉取离线消息";
				break;
			}
			
			return msg;
		}
	}

	/**
	 * 状态码
	 *
	 */
	public static class StateCode{
		/**
		 * The values run from 0 to 9, and getMessage has a case for each one.
		 */
		public static final int DEF = 0;						//正常
		public static final int FAIL_TIMEOUT = 1;				//连接超时
		public static final int FAIL_NETWORK_UNAVAILABLE = 2;	//网络不可用
		public static final int FAIL_CONNECTION_CLOSE = 3;		//长连接被关闭
		public static final int FAIL_RECONNECTING_IN = 4;		//请求建立长连接
		public static final int FAIL_LOGINSESSION_UNAVAILABLE = 5; //LoginSession失效
		public static final int FAIL_LOGINSESSION_NOTEXIST = 6;		//LoginSession不存在
		public static final int FAIL_ACCESSTOKEN_UNAVAILABLE = 7;	//token失效
		public static final int FAIL_ACCESSTOKEN_NOTEXIST = 8;		//token不存在
		/**
		 * This value shares its display text with FAIL_NETWORK_UNAVAILABLE, so codes 2 and 9 look
		 * the same in logs.
		 */
		public static final int FAIL_ACCESSTOKEN_REQUEST	 = 9;	//网络不可用
		
		/**
		 * Unlike StateType.getMessage, an unlisted code returns an empty string rather than a
		 * fallback text.
		 */
		public static String getMessage(int code){
			String msg = "";
			switch (code) {
			case DEF:
				msg = "正常";
				break;
			case FAIL_TIMEOUT:
				msg = "连接超时";
				break;
			case FAIL_NETWORK_UNAVAILABLE:
				msg = "网络不可用";
				break;
			case FAIL_CONNECTION_CLOSE:
				msg = "长连接被关闭";
				break;
			case FAIL_RECONNECTING_IN:
				msg = "请求建立长连接";
				break;
			case FAIL_LOGINSESSION_UNAVAILABLE:
				msg = "LoginSession失效";
				break;
			case FAIL_LOGINSESSION_NOTEXIST:
				msg = "LoginSession不存在";
				break;
			case FAIL_ACCESSTOKEN_UNAVAILABLE:
				msg = "token失效";
				break;
			case FAIL_ACCESSTOKEN_NOTEXIST:
				msg = "token不存在";
				break;
			case FAIL_ACCESSTOKEN_REQUEST:
				msg = "网络不可用";
				break;
			}
			return msg;
		}
	}
}
