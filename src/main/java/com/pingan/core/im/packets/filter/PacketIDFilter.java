/*
 * Accepts a packet only when its ID equals the one given at construction; a null ID or a null
 * packet is rejected.
 */
package com.pingan.core.im.packets.filter;

import com.pingan.core.im.packets.PacketFilter;
import com.pingan.core.im.packets.model.PAPacket;

/**
 * Filters for packets with a particular packet ID.
 */
public class PacketIDFilter implements PacketFilter {
	
	private String packetID;

	public PacketIDFilter(String packetID) {
		this.packetID = packetID;
	}

	public boolean accept(PAPacket paPacket) {
		
	   if (this.packetID == null || paPacket == null) {
	    	return false;
	    }
		
		// Calling getPacketID gives a packet that has no ID a new one as a side effect.
		return this.packetID.equals(paPacket.getPacketID());
	}
}
