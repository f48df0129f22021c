package com.pingan.core.im.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * Processes packets delivered to this listener.
 */
public interface PacketListener {

    /**
     * Process the next packet sent to this packet listener.
     * 
     * @param paPacket the next packet.
     */
    public void processPacket(PAPacket paPacket);

}
