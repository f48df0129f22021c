package com.pingan.core.im.packets;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * Defines a very simple interface for filtering packets.
 *
 */
public interface PacketFilter {
    
    /**
     * Returns true if the packet passes the filter.
     * 
     * @param paPacket the packet to test.
     * @return true if the packet passes the filter.
     */
    boolean accept(PAPacket paPacket);

}
