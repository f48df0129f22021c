/*
 * Treats error 409 as the user being kicked because of a login elsewhere. It logs the packet and
 * asks IMController to log the client out so the UI can update.
 */
package com.pingan.paimkit.connect.processor.listener;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.error.ErrorPacketProcessorListener;

public class UserKickListener implements ErrorPacketProcessorListener {
    @Override
    public void onErrorPacket(String packetID, int errorCode, PAPacket packet) {
        // Only code 409 triggers the logout. Other error packets are ignored.
        if (isKickIQ(packet)) {
            PALog.i("UserKickListener", "用户在别处登录 被T,packet = " + packet);
            //logout 然后通知UI更新
            IMController.sendingLogoutClient();
        }
    }
    
    
    public boolean isKickIQ(PAPacket packet) {
        
        if (packet.getChild("error") != null) {
            String code = packet.getChild("error").getAttribute("code");
            // The code is all digits, so the case-insensitive comparison behaves like equals. A
            // missing code yields false.
            return String.valueOf(409).equalsIgnoreCase(code);
        }
        return false;
    }
    
    @Override
    public boolean processPacket(PAPacket packet, int what, Object obj) {
        // Always false.
        return false;
    }
}
