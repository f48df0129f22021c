/*
 * Version 3 heartbeat of type 2 with empty data, which decodes to no PAPacket.
 */
package com.pingan.core.im.protocol.packet.v3;

/**
 * 心跳Packet
 */

public class PingPacketV3 extends IMProtocolPacketV3 {

	/**
	 * 构造方法
	 */
	public PingPacketV3() {
		super();
		setData(new byte[0]);
		setIMProtocolType((short) 2);
	}

}
