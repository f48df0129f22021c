/*
 * Callback contract for receiving packets either one at a time or as a batch list.
 */
package com.pingan.core.im.client.app.packets;

import com.pingan.core.im.packets.model.PAPacket;

import java.util.List;

/**
 * PacketListener可以监控接收到的和发送出的数据包队列。监听器需要通过注册PacketFilter来注册相应需要监听的数据包。
 */
public interface PacketListener {
	public void processPacket(PAPacket packet);
	
	public void processPacketList(List<PAPacket> packetList);
}
