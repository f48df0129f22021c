/*
 * Accepts message-state receipt packets and hands each one to the registered packet listener,
 * returning that listener's result.
 */
package com.pingan.paimkit.connect.processor.message;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;

/**
 * 消息状态流转类
 *
 *
 */
public class ReciptMessageProcessor extends MessagePacketProcessor {

    @Override
    public boolean accept(PAPacket packet) {
        return super.accept(packet) && isReciptMessage(packet);
    }

    @Override
    protected boolean processPacket(PAPacket packet) {
        String msgID = packet.getValue("body", "msgID");
        String to = packet.getValue("body", "touser");
        String username = jidManipulator.getUsername(to);

        return onPacketProcessorListener(packet);
    }
}
