/*
 * Turns server error 778 ("not a friend yet, friend verification required") into a local chat
 * notice. onErrorPacket checks the packet with isErrorSendMsg. On a match it builds a notice via
 * BaseProcessing, applies createCST when the packet carries one, stores the notice in the sender's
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
 * 你还不是对方的好友，不能发送消息的失败原因  return true
 */
public class SendErrorListener implements ErrorPacketProcessorListener {
    /**
     * Compared as the string "778" against the error child's code attribute.
     */
    public static final int YOU_ARE_NOT_FRIEND = 778;
    
    
    /**
     * 服务器返回你还不是对方好友的出错情况
     */
    @Override
    public void onErrorPacket(String packetID, int errorCode, PAPacket packet) {
        // A packet with no error child, a different code or a type other than "cancel" is left
        // untouched.
        if (isErrorSendMsg(packet)) {
            String from = packet.getAttribute("from");
            BaseProcessing base = new BaseProcessing();
            ChatMessageNotice notice = base.getNoticeDroidMsg(from,
                    ("开启了朋友验证，你还不是他(她)朋友。请先发送朋友验证请求，" +
                            "对方验证通过后，才能聊天。"), PAPacket.nextID(), null);
            // createCST is read with getValue here, while FriendJoinBlackListener uses
            // getProperty. An empty or absent value keeps the notice's existing time.
            String createCST = packet.getValue("createCST");
            if (!TextUtils.isEmpty(createCST)) {
                notice.setMsgCreateCST(Long.parseLong(createCST));
            }
            // The username part of from selects the per-conversation message table.
            String sendJid = JidManipulator.Factory.create().getUsername(from);
            ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), sendJid);
            dao.insertMessage(notice);
            IMController.sendChatMessage(notice);
        }
    }
    
    
    /**
     * Delegates to BaseProcessing. None of the other methods in this class call it.
     */
    public boolean isExistMsg(String sendJid, String packetId) {
        return new BaseProcessing().isExistMsg(sendJid, packetId);
    }
    
    @Override
    public boolean processPacket(PAPacket packet, int what, Object obj) {
        // Always true.
        return true;
    }
    
    public boolean isErrorSendMsg(PAPacket packet) {
        XmlItem item = packet.getChild("error");
        if (item == null) {
            return false;
        }
        String code = item.getAttribute("code");
        String type = item.getAttribute("type");
        return String.valueOf(YOU_ARE_NOT_FRIEND).equals(code) &&
                "cancel".equals(type);
    }
}
