/*
 * Callback contract for error packets: onErrorPacket receives the jid, a numeric error code and
 * the packet, and the constants name codes that callers compare against, such as USER_KICK_CODE
 * used by KickIQPacketProcessor.
 */
package com.pingan.paimkit.connect.processor.error;

import com.pingan.core.im.client.app.packets.packets.PacketProcessorListener;
import com.pingan.core.im.packets.model.PAPacket;

/**
 * @dessciption ErrorPacketProcessor的回调
 **/
public interface ErrorPacketProcessorListener extends PacketProcessorListener {

    public static final int GROUP_BANNED_CODE = 405;
    public static final int YOU_ARE_NOT_GROUP_MEMBER = 406;
    public static final int USER_KICK_CODE = 409;

    /**
     * 收到错误报文时回调
     *
     * @param jid
     * @param errorCode
     * @param packet
     */
    public void onErrorPacket(String jid, int errorCode, PAPacket packet);

}
