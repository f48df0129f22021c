package com.pingan.core.im.client.app.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * 过滤接口
 */
public interface PAPacketFilter {

	/**
	 * 是否接受当前数据包
	 * @param packet
	 * @return
	 */
	boolean accept(PAPacket packet);
}
