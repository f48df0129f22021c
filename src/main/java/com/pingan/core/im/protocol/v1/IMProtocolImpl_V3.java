/*
 * Version 3 protocol frame with a wider set of types; it keeps the base setType, so its version
 * stays 3 whatever type is set.
 */
package com.pingan.core.im.protocol.v1;

/**
 * IM协议结构
 */
public class IMProtocolImpl_V3 extends BaseIMProtocolImpl {

	public IMProtocolImpl_V3() {
		// Type.MESSAGE is 3, so this sets version 3.
		setVersion(Type.MESSAGE);
	}
	

	/**
	 * 协议类型
	 */
	public static final class Type {

		/**
		 * 登陆会话
		 */
		public static final byte LOGIN_SESSION = 0;

		/**
		 * 登陆会话失败
		 */
		public static final byte LOGIN_SESSION_FAIL = -1;
		
		/**
		 * 关闭IM连接
		 */
		public static final byte CLOSE = 1;

		/**
		 * 心跳上行请求
		 */
		public static final byte PING = 2;

		/**
		 * 上行消息报文(单聊、群聊)
		 */
		public static final byte MESSAGE = 3;
		
		/**
		 * 下行事件通知/通知回执
		 */
		public static final byte NOTIFY = 4;
		
		/**
		 * IQ 请求、应答
		 */
		public static final byte IQ_NOTIFY = 5;
		
		/**
		 * 上行通知回执
		 */
		public static final byte RECIPT = 6;
	}

	/**
	 * 返回状态码的类型
	 * 
	 * @return
	 */
	@Override
	public int getStatusType() {
		int statusType;// 状态码的类型
		switch (getType()) {
		case Type.LOGIN_SESSION_FAIL:
			statusType = -1;
			break;
			
		case Type.LOGIN_SESSION:
			statusType = 0;
			break;

		case Type.CLOSE:
			statusType = 1;
			break;

		case Type.PING:
			statusType = 2;
			break;

		// Types 3 to 6 all report status 3, while values outside -1 to 6 are returned as the type
		// itself, so type 9 gives 9.
		case Type.MESSAGE:
		case Type.NOTIFY:
		case Type.IQ_NOTIFY:
		case Type.RECIPT:
			statusType = 3;
			break;

		default:
			statusType = getType();
			break;
		}
		return statusType;
	}

}
