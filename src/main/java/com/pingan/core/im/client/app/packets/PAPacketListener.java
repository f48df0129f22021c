package com.pingan.core.im.client.app.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * 对数据包监听的接口 和 对数据包过滤的接口
 */
public interface PAPacketListener {
	/**
	 * 过滤需要关注的数据包
	 * @param packet
	 * @return true表示接受
	 */
	boolean accept(PAPacket packet);
	/**
	 * 处理接受的数据包
	 * @param packet
	 */
	void processPacket(PAPacket packet);
}
