package com.pingan.core.im.packets.processor;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * @notes 数据包处理监听器
 */
public interface PacketProcessorListener {

    /**
     * 处理数据包者
     *
     * @param paPacket
     * @param responseType
     * @param entity
     * @return true or false
     */
    boolean processPacket(PAPacket paPacket,int responseType,Object entity);
}
