/*
 * Recognises IQ packets carrying an error child whose code attribute equals USER_KICK_CODE and
 * responds by logging out the client through IMController.
 */
package com.pingan.paimkit.connect.processor.iq;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.IQPacketProcessor;
import com.pingan.paimkit.connect.processor.error.ErrorPacketProcessorListener;

/**
 * @dessciption 被T的回调
 **/
@Deprecated
public class KickIQPacketProcessor extends IQPacketProcessor {

    @Override
    public boolean accept(PAPacket packet) {
        return super.accept(packet) && isKickIQ(packet);
    }

    @Override
    protected boolean processPacket(PAPacket packet) {
        PALog.i(TAG, "用户在别处登录 被T,packet = " + packet);

        //被T，登出客户端
        IMController.sendingLogoutClient();
        // Returns true after the logout is started.
        return true;
    }

    public boolean isKickIQ(PAPacket packet) {
        if (packet.getChild("error") != null) {
            // Compares the string form of the constant with the code attribute, ignoring case; a
            // missing code attribute gives false.
            return String.valueOf(ErrorPacketProcessorListener.USER_KICK_CODE).equalsIgnoreCase(packet.getChild("error").getAttribute("code"));
        }
        return false;
    }

}
