package com.pingan.core.im.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * Processes packets that are about to be sent. Interceptors may modify the
 * packets they are given.
 *
 */
public interface PacketInterceptor {

    /**
     * Processes a packet that is about to be sent to the server.
     * 
     * @param packet the packet that is going to be sent to the server.
     */
    public void interceptPacket(PAPacket packet);
}
