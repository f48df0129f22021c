/*
 * Version 3 packet of type 1 that carries an encoded DisconnectCommand holding the closing stream
 * tag; getPacketData returns that tag directly instead of decoding it.
 */
package com.pingan.core.im.protocol.packet.v3;

import com.pingan.core.im.parser.protobuf.common.DisconnectCommand;

/**
 * Stream的结束Packet
 */

public class StreamEndPacketV3 extends IMProtocolPacketV3 {

	/**
	 * 构造方法
	 */
	public StreamEndPacketV3() {
		super();
		setIMProtocolType((short) 1);
		DisconnectCommand disconnectCommand = new DisconnectCommand.Builder().command("</stream:stream>").build();
		setData(DisconnectCommand.ADAPTER.encode(disconnectCommand));
	}

}
