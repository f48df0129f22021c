package com.pingan.core.im.client.app.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * 可以拦截数据的拦截器，并对数据包进行定制
 */
public interface PacketInterceptor {
	/**
	 * 拦截到数据包，进行定制处理
	 * 
	 * @param packet
	 *            需要处理的数据包
	 */
	public void interceptPacket(PAPacket packet);
}
