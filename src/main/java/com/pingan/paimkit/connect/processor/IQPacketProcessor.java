/*
 * Matches packets whose element name is iq; a null packet is rejected, and handling is left to the
 * base processor.
 */
package com.pingan.paimkit.connect.processor;

import com.pingan.core.im.client.app.packets.packets.BasePacketProcessor;
import com.pingan.core.im.packets.model.PAPacket;

/**
 * 
 * iq类型消息处理
 * 
 */
public class IQPacketProcessor extends BasePacketProcessor{
	
	
	
	@Override
	public boolean accept(PAPacket mPacket) {
		if(mPacket==null)
			return false;
		return "iq".equals(mPacket.getElementName());
	}

}
