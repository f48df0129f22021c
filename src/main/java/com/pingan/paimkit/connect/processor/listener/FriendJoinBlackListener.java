/*
 * Turns a server error saying the sender is on the recipient's blacklist into a local chat notice.
 * onErrorPacket checks the packet with isErrorJoinBlackList. On a match it builds a notice for the
 * sending jid, stamps it with the packet's createCST when present, stores it in that user's
 * message table and dispatches it to the UI.
 */
package com.pingan.paimkit.connect.processor.listener;

import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.error.ErrorPacketProcessorListener;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

/**
 * 你已经在对方的黑名单中,不能发软消息失败原因 return true
 */
public class FriendJoinBlackListener implements ErrorPacketProcessorListener {
    /**
     * Error code the server puts in the error child's code attribute. It is compared as the string
     * "777".
     */
    public static final int YOU_ARE_IN_BLACKLIST = 777;
    
    /**
     * 服务器返回你已经在对方的黑名单当中的出错情况
     */
    @Override
    public void onErrorPacket(String packetID, int errorCode, PAPacket packet) {
        // Only code 777 with type "cancel" produces a notice. Every other error packet passes
        // through silently.
        if (isErrorJoinBlackList(packet)) {
            String from = packet.getAttribute("from");
            
            BaseProcessing base = new BaseProcessing();
            ChatMessageNotice notice = base.getNoticeDroidMsg(from,
                    ("消息已发送，但对方拒收了"),
                    PAPacket.nextID(), null);
            
            // The username part of from keys the message table, so the notice lands in the
            // conversation with the peer who rejected the message.
            String sendJid = JidManipulator.Factory.create().getUsername(from);
            String createCST = packet.getProperty("createCST");
            // Without createCST the notice keeps the time getNoticeDroidMsg gave it. A non-numeric
            // value makes parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(createCST)) {
                notice.setMsgCreateCST(Long.parseLong(createCST));
            }
            ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), sendJid);
            // The notice is stored before it is dispatched, so the UI can look it up by its new
            // packet id.
            dao.insertMessage(notice);
            IMController.sendChatMessage(notice);
            
        }
    }
    
    @Override
    public boolean processPacket(PAPacket packet, int what, Object obj) {
        // Always true, whatever the packet.
        return true;
    }
    
    public static boolean isErrorJoinBlackList(PAPacket packet) {
        XmlItem item = packet.getChild("error");
        if (item == null) {
            return false;
        }
        String code = item.getAttribute("code");
        String type = item.getAttribute("type");
        return String.valueOf(YOU_ARE_IN_BLACKLIST).equals(code) &&
                "cancel".equals(type);
    }
}
