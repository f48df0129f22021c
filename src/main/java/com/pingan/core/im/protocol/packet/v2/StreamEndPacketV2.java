/*
 * Version 1 packet of type 1 whose data is the closing stream tag.
 */
package com.pingan.core.im.protocol.packet.v2;

/**
 * Stream的结束Packet
 */
public class StreamEndPacketV2 extends IMProtocolPacketV2 {

	/**
	 * 构造方法
	 */
	public StreamEndPacketV2() {
		super();
		setIMProtocolType((short) 1);
		setPacketData("</stream:stream>");
	}

}
