package com.pingan.core.im.client.app.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * 接口有两个作用：
 * 
 * 1.用于给发送给服务端 数据包的过滤
 * 2.用于从服务端接受到的数据包的过滤
 * 
 */
public interface PacketFilter {

	/**
	 * 判断一个数据包是否需要被处理
	 * 
	 * @param packet
	 * @return true表示接受，false表示不接收
	 */
	boolean accept(PAPacket packet);
}
