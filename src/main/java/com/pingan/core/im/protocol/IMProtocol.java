/*
 * Sets the frame contract that the reader and writer threads share. A frame opens with a one-byte
 * version, and Factory uses it to pick the class that knows the head length, parses the head and
 * holds the type and data.
 */
package com.pingan.core.im.protocol;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.protocol.v1.IMProtocolImpl_V1;
import com.pingan.core.im.protocol.v1.IMProtocolImpl_V3;

/**
 * 协议
 */
public interface IMProtocol {
	
	public static final byte PROTOCOL_VERSION_DEF = 1;
	public static final short PROTOCOL_TYPE_DEF = 3;
	public static final int PROTOCOL_VERSION_LENGTH = 1;
	public static final int CYCLE_SHIFT_NUMBER = 5;

	public static class Factory {

		public static IMProtocol create(){
			return create(Version.V1);
		}
		
		/**
		 * Versions 1 and 2 both map to the V1 implementation and 3 maps to V3. Any other byte is
		 * logged and gives null, so callers must check for null.
		 */
		public static IMProtocol create(byte version){
			if(version == Version.V1 || version == Version.V2){
				return new IMProtocolImpl_V1();
			} else if(version == Version.V3) {
				return new IMProtocolImpl_V3();
			} else {
				PALog.w("error", "协议不支持 ："+version);
			}
			return null;
		}
	}
	
	public static interface Version {
		public final byte V1 = 1;
		public final byte V2 = 2;
		public final byte V3 = 3;
	}
	
	public static final class Type {
		public final static byte LOGIN_SESSION = 0;
		public final static byte CLOSE = 1;                        // 关闭连接请求或响应
		public final static byte PING = 2;
		public final static byte MESSAGE = 3;
		
		public final static byte LOGIN_SESSION_FAIL = -1;
	}
	
	public int getHeadLength();
	public int getDataLength();
	public short getType();
	public byte getVersion();
	public byte[] getData();
	
	public void setType(short type);
	public void setVersion(byte version);
	public void setData(byte[] data);
	
	public byte[] getIMProtocolBytes();
	public boolean parseProtocolHead(byte[] buffer);
	
	public int getStatusType();
}
