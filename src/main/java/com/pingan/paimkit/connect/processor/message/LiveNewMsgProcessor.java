/*
 * Forwards live-stream notices to the UI layer without storing them. accept() works out which of
 * five live notice types the packet is and keeps the results in fields, and processPacket() reads
 * those fields to set the notice's command, live ID and content. Because the type is kept between
 * the calls, accept() must run on the same packet just before processPacket().
 */
package com.pingan.paimkit.connect.processor.message;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;

public class LiveNewMsgProcessor extends MessagePacketProcessor {

    private final static String TAG = "LiveNewMsgProcessor";
    /**
     * These flags are set by accept() and read by the following processPacket(). A processor
     * instance shared by concurrent packets would mix them up.
     */
    private boolean isLiveAnchorNewMsg;
    private boolean isLiveInteractNewMsg;
    private boolean isLiveNewNotice;
    private boolean isLiveNewAnchor;
    private boolean isLiveDisabled;

    @Override
    public boolean accept(PAPacket packet) {
        // All five checks run before super.accept(), so the flags are refreshed even when the
        // packet is rejected.
        isLiveAnchorNewMsg = isLiveAnchorNewMsg(packet);
        isLiveInteractNewMsg = isLiveInteractNewMsg(packet);
        isLiveNewNotice = isLiveNewNotice(packet);
        isLiveNewAnchor = isLiveNewAnchor(packet);
        isLiveDisabled = isLiveDisabled(packet);
        return super.accept(packet) && isNormalMessage(packet) && !isReciptMessage(packet) && (isLiveInteractNewMsg || isLiveAnchorNewMsg||isLiveNewNotice || isLiveDisabled || isLiveNewAnchor);
    }

    @Override
    protected boolean processPacket(PAPacket packet) {
        ChatMessageNotice chatMessage = new ChatMessageNotice();
        XmlItem xml = packet.getChild("notify");
        // When several flags are true, the first match in this order wins: anchor, interact,
        // notice, new anchor, disabled.
        if(isLiveAnchorNewMsg) {
            chatMessage.setmCommand("ANCHOR_NEW_MSG");
            // For the two message-list types, the content is the maxversion value, not text.
            String maxversion = getCommandValue(xml, "maxversion");
            chatMessage.setMliveid(getCommandValue(xml, "liveid"));
            chatMessage.setMsgContent(maxversion);
        }
        else if(isLiveInteractNewMsg) {
            chatMessage.setmCommand("INTERACT_NEW_MSG");
            String maxversion = getCommandValue(xml, "maxversion");
            chatMessage.setMliveid(getCommandValue(xml, "liveid"));
            chatMessage.setMsgContent(maxversion);
        }
        else if(isLiveNewNotice){
            chatMessage.setmCommand("LIVE_NEW_NOTICE");
            String content = getCommandValue(xml, "content");
            chatMessage.setMliveid(getCommandValue(xml, "liveid"));
            chatMessage.setMsgContent(content);
        }
        else if(isLiveNewAnchor){
            chatMessage.setmCommand("LIVE_NEW_ANCHOR");
            String content = getCommandValue(xml, "content");
            chatMessage.setMliveid(getCommandValue(xml, "liveid"));
            chatMessage.setMsgContent(content);
        }
        else if(isLiveDisabled){
            chatMessage.setmCommand("LIVE_DISABLED");
            String content = getCommandValue(xml, "content");
            chatMessage.setMliveid(getCommandValue(xml, "liveid"));
            chatMessage.setMsgContent(content);
        }
        // The notice is dispatched to the UI before the receipt is sent, and it is never written
        // to the database.
        IMController.sendChatMessage(chatMessage);
        sendRecipt(packet);
        return super.processPacket(packet);
    }
}
