/*
 * Accepts every "status" element whose type attribute is "network", whatever its ID, and judges
 * any other element by the inherited ID match; null packets are rejected.
 */
package com.pingan.core.im.packets.filter;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * 根据 ID和类型网络连接状态，过滤报文。
 * <p/>
 * PAPacketID + ":is(status)" + "[type=network]"
 */
public class PacketNetworkFilter extends PacketIDFilter {

	public PacketNetworkFilter(String packetID) {
		super(packetID);
	}

	@Override
	public boolean accept(PAPacket paPacket) {
		
	    if (paPacket == null) {
	    	return false;
	    }
	    
		if ("status".equals(paPacket.getElementName())) {
			return "network".equals(paPacket
					.getAttribute("type"));
		} else {
			return super.accept(paPacket);
		}
			
	}

}
