/*
 * Filter that accepts a packet only when its packet ID equals the ID given at construction.
 */
package com.pingan.core.im.client.app.packets.filter;

import com.pingan.core.im.client.app.packets.PacketFilter;
import com.pingan.core.im.packets.model.PAPacket;

/**
 * 根据PAPacket的id进行过滤
 */
public class PacketIDFilter implements PacketFilter {

	private String packetID;

	public PacketIDFilter(String packetID) {
		this.packetID = packetID;
	}

	@Override
	public boolean accept(PAPacket packet) {
		// A null ID or a null packet never matches, so equals is never called on null.
		if (packetID == null || packet == null)
			return false;
		return packetID.equals(packet.getPacketID());
	}

}
