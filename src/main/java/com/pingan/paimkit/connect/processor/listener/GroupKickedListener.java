/*
 * Reacts to error code 406 on a group send. When isErrorGroupOutSendMsg matches, it reports status
 * 3 for that packet to the client and does nothing else: no notice is stored or shown.
 */
package com.pingan.paimkit.connect.processor.listener;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.error.ErrorPacketProcessorListener;

/**
 * 群内踢人,本端踢掉
 */
public class GroupKickedListener implements ErrorPacketProcessorListener {
    @Override
    public void onErrorPacket(String packetID, int errorCode, PAPacket packet) {
        // Unlike the blacklist checks, only the code is compared here; the error type is ignored.
        if(!isErrorGroupOutSendMsg(packet)){
            return;
        }
        String from = packet.getAttribute("from");
        // The original packet id lets the client tie status 3 to the message that failed.
        PAConnectManager.getInstace().sendChatStatus2Client
                (3, from, packet.getPacketID());
    }
    
    public boolean isErrorGroupOutSendMsg(PAPacket packet){
        XmlItem item = packet.getChild("error");
        if(item != null){
            String code = item.getAttribute("code");
            return String.valueOf(406).equals(code);
        }
        return false;
    }
    
    @Override
    public boolean processPacket(PAPacket packet, int what, Object obj) {
        // Always false.
        return false;
    }
}
