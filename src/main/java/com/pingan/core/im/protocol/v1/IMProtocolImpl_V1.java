/*
 * Version 1 protocol frame that starts at version 1, switches to version 2 when its type is set to
 * a message, and maps its types to status codes.
 */
package com.pingan.core.im.protocol.v1;

/**
 * IM协议结构
 */
public class IMProtocolImpl_V1 extends BaseIMProtocolImpl {

	public IMProtocolImpl_V1() {
		setVersion( (byte) 1 );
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
		 * 心跳
		 */
		public static final byte PING = 2;

		/**
		 * 消息报文
		 */
		public static final byte MESSAGE = 3;
		
		/**
		 * 消息报文回执
		 */
		public static final byte MESSAGE_RECIPT = 4;
		
	}

	/**
	 * 设置协议类型，消息报文使用版本2
	 * 
	 * @param type
	 */
	@Override
	public void setType(short type) {
		super.setType(type);
		// Only setType switches the version; parseProtocolHead writes the type field directly, so
		// parsing a message type leaves the version as it was.
		if( Type.MESSAGE == type ) {
			setVersion((byte) 2);
		}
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

		case Type.MESSAGE:
			statusType = 3;
			break;
			
		// A message receipt (4) reports the same status code as a message, which is 3.
		case Type.MESSAGE_RECIPT:
			statusType = 3;
			break;

		default:
			statusType = getType();
			break;
		}
		return statusType;
	}

}
