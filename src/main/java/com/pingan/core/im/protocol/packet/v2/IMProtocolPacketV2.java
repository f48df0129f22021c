/*
 * Carries a packet as a UTF-8 string, stored as bytes in mData, with protocol version 1 and
 * default type 3.
 */
package com.pingan.core.im.protocol.packet.v2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.protocol.packet.BaseIMProtocolPacket;

import java.io.UnsupportedEncodingException;

public class IMProtocolPacketV2 extends BaseIMProtocolPacket {

	/**
	 * 默认构造函数需要初始化相关参数
	 */
	public IMProtocolPacketV2() {
		this(null);
	}

	/**
	 * 构造
	 * @param packetData 协议数据
	 */
	public IMProtocolPacketV2(String packetData) {
		super();
		setIMProtocolVersion((byte) 1);
		setIMProtocolType((short) 3);
		// A null string is stored as an empty array, so even the no-argument constructor leaves
		// mData set.
		setPacketData(packetData);
	}

	@Override
	public String getPacketData() {
		String str = null;
		try {
			// Every Java platform must support UTF-8, so the catch below does not run in practice.
			str = new String(mData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return str;
	}

	@Override
	public void setPacketData(String packetData) {
		if (packetData == null) {
			setData(new byte[0]);
		} else {
			try {
				setData(packetData.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
}
