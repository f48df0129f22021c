/*
 * Handles error 405, returned when the current user is muted in a group and a send fails.
 * onErrorPacket reports status 3 for the failed packet to the client. getBannedNoticeMsg builds a
 * banned notice, insetBannedNoticeMsg stores it under the notice's from jid, and IMController
 * dispatches it with the flag true. Any other error code is ignored.
 */
package com.pingan.paimkit.connect.processor.listener;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.error.ErrorPacketProcessorListener;
import com.pingan.paimkit.module.chat.ChatUtil;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBannedNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;

/**
 * 自己单个人被禁言情况处理 针对群聊
 */
public class GroupBannedListener implements ErrorPacketProcessorListener {
    
    @Override
    public boolean processPacket(PAPacket packet, int what, Object obj) {
        // Always false.
        return false;
    }
    
    @Override
    public void onErrorPacket(String packetID, int errorCode, PAPacket packet) {
        // Only 405 has a case. Other codes fall out of the switch with no effect.
        switch (errorCode) {
            case 405:// 用户被禁言
                String from = packet.getAttribute("from");
                // Reuses the failed packet's own id, so the client can mark that outgoing message
                // with status 3.
                PAConnectManager.getInstace().sendChatStatus2Client
                        (3, from, packet.getPacketID());
                ChatMessageBannedNotice notice = getBannedNoticeMsg(packet);
                insetBannedNoticeMsg(notice);// 本地存储消息土司
                IMController.sendChatMessage(notice, true);
                break;
            
        }
    }
    
    private void insetBannedNoticeMsg(ChatMessageBannedNotice notice) {
        // The table is keyed by getMsgFrom(), which is the jid getBannedNoticeMsg derived from the
        // packet's from.
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(),
                notice.getMsgFrom());
        dao.insertMessage(notice);
    }
    
    private ChatMessageBannedNotice getBannedNoticeMsg(PAPacket packet) {
        JidManipulator manipulator = JidManipulator.Factory.create();
        String from = packet.getAttribute("from");
        String to = packet.getAttribute("to");
        // A fresh packet id from ChatUtil keeps this local notice distinct from the failed
        // message's id.
        String packetId = ChatUtil.getChatPacketId();
        // The timestamp comes from the synced server time, not from the packet.
        long createCST = PMDataManager.getServerTime();
        
        ChatMessageBannedNotice msg_bn = new ChatMessageBannedNotice();
        msg_bn.setMsgTo(manipulator.getJid(to));
        msg_bn.setMsgFrom(manipulator.getJid(from));
        // Proto 1 and state 2 match the values BannedMessageProcessor gives incoming banned
        // notices.
        msg_bn.setMsgProto(1);
        msg_bn.setMsgState(2);
        msg_bn.setmContentType(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE);
        msg_bn.setMsgContent("你已被禁言，不能发送消息");
        msg_bn.setMsgPacketId(packetId);
        msg_bn.setIsDisplay(1);
        msg_bn.setMsgCreateCST(createCST);
        msg_bn.setmCommand("BANNED_ROOM");
        msg_bn.setBanned(true);
        // The muted user is taken from the packet's to attribute, the addressee of the error.
        msg_bn.setBannedUserName(manipulator.getUsername(to));
        return msg_bn;
    }
}
