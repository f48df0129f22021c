/*
 * Version 1 heartbeat packet of type 2 with empty UTF-8 data.
 */
package com.pingan.core.im.protocol.packet.v2;

/**
 * 心跳Packet
 */
public class PingPacketV2 extends IMProtocolPacketV2 {

	/**
	 * 构造方法
	 */
	public PingPacketV2() {
		super();
		setIMProtocolType((short) 2);
		setPacketData("");
	}

}
