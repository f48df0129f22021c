package com.pingan.core.im.client.app.packets.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * Processor即数据包处理器行为。增加事件监听，即PacketProcessorListener
 */
public interface PacketProcessorListener {

	/**
	 * 处理经过预处理的数据包
	 * 
	 * @param packet
	 * @param eventType
	 * @param value
	 * @return true 表示已经消费了
	 */
	boolean processPacket(PAPacket packet, int eventType, Object value);//process之后，对该packet进行处理

}
