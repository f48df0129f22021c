/*
 * Handles incoming billing and group announcement notifications, one at a time or as a batch.
 * Single path: processPacket parses the packet into a ChatMessageBilling, skips it if the id is
 * already stored, inserts it, sends a receipt and dispatches it. Batch path: processPacketList
 * parses every packet, groups the messages with deliverMsg, sends the whole list to the client,
 * saves the groups and hands them to PMChatBaseManager. parsePacket decodes XML entities in the
 * content. When a notice is present, it wraps content, notice and title into a JSON string.
 */
package com.pingan.paimkit.connect.processor.message;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBilling;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         description:收款消息处理
 */

public class BillingMessageProcessor extends MessagePacketProcessor {
    
    
    @Override
    public boolean accept(PAPacket packet) {
        // The base accept must pass as well, and receipts are rejected even when they carry a
        // billing or announcement command.
        return super.accept(packet) && (isBillingMessage(packet) || isGroupAnnouncementMessage
                (packet)) && !isReciptMessage(packet);
    }
    
    
    @Override
    public List<PAPacket> selectAcceptList(List<PAPacket> packetList) {
        // Null or empty input returns null, not an empty list. Otherwise the result keeps only the
        // packets accept allows, in their original order.
        if (packetList != null && packetList.size() > 0) {
            List<PAPacket> selectList = new ArrayList<>();
            for (PAPacket packet : packetList) {
                if (accept(packet)) {
                    selectList.add(packet);
                } else {
                    continue;
                }
            }
            return selectList;
        }
        return null;
    }
    
    
    @Override
    protected boolean processPacket(PAPacket packet) {
        // parsePacket returns a new message or throws; it does not return null.
        BaseChatMessage msg = parsePacket(packet);
        msg.setoffLineMessage(isOfflineNotify(packet));
        String from = packet.getAttribute("from");
        String groupId = JidManipulator.Factory.create().getUsername(from);
        // 4 已经存在的就舍弃
        if (isExistMsg(groupId, msg.getMsgPacketId())) {
            return true;
        }
        // 1存处理
        ChatMessgeDao mChatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupId);
        mChatMessgeDao.insertMessage(msg);
        // 2 发送回执
        sendRecipt(packet);
        // 3 发送本地通知
        IMController.sendChatMessage(msg);
        return super.processPacket(packet);
    }
    
    
    @Override
    protected boolean processPacketList(List<PAPacket> packetList) {
        // An empty batch returns false and touches neither the client nor the database.
        if (packetList == null || packetList.size() == 0) {
            return false;
        }
        PALog.e(TAG, "收到批量报文，数量 " + packetList.size());
        ArrayMap<String, List<BaseChatMessage>> msgList = new ArrayMap<>();
        ArrayList<BaseChatMessage> currentReceiveList = new ArrayList<>();
        for (PAPacket packet : packetList) {
            BaseChatMessage msg = parsePacket(packet);
            // Given parsePacket above, this branch is not taken.
            if (msg == null) {
                continue;
            } else {
                deliverMsg(msg, msgList);
                currentReceiveList.add(msg);
            }
        }
        // In this path there is no existence check and no receipt. The client gets the full list
        // before save runs.
        PAConnectManager.getInstace().sendChatMessageListToClient(currentReceiveList);
        save(msgList);
        // 23 is passed along with the grouped messages.
        PMChatBaseManager.getInstace().onReceivedOffLineMsgList(23,
                msgList);
        return true;
    }
    
    
    @Override
    protected BaseChatMessage parsePacket(PAPacket packet) {
        String notify_content = packet.getValue("notify", "content");
        String notice = packet.getValue("notify", "notice");
        String title = packet.getValue("notify", "title");
        String notice_id = packet.getValue("notify", "noticeid");
        // msgtime is required: when it is absent or non-numeric, parseLong throws
        // NumberFormatException and the packet is not turned into a message.
        long msgCreateCST = Long.parseLong(packet.getValue("notify", "msgtime".toLowerCase()));
        String from = packet.getAttribute("from");
        // Decoding happens before JSON wrapping, so the JSON holds the plain characters.
        notify_content = contentDecode(notify_content);
        String command = packet.getValue("notify", "command");
        // Packets without a command default to PAIC_MSG_BILLING.
        command = TextUtils.isEmpty(command) ? "PAIC_MSG_BILLING" : command;
        if (!TextUtils.isEmpty(notice)) {
            // JSONObject.put with a null value removes the key, so a missing title or content is
            // simply absent from the JSON.
            JSONObject object = new JSONObject();
            try {
                object.put("content", notify_content);
                object.put("notice", notice);
                object.put("title", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notify_content = object.toString();
        }
        String packetID = packet.getPacketID();
        // 2 转换成消息
        return getBillingMsg(from, notify_content, command, TextUtils.isEmpty(notice_id)
                ? packetID : notice_id, msgCreateCST);
    }
    
    // 处理服务端发的消息，转义字符使用
    private String contentDecode(String notify_content) {
        if (!TextUtils.isEmpty(notify_content)) {
            // "&amp;" is replaced last, so "&amp;lt;" ends up as "&lt;". Empty
            // input returns null, not "".
            String result = notify_content.replaceAll("&lt;", "<");
            // replaceAll treats these as regular expressions, but none contains a special
            // character, so each is a literal replacement. Null input also returns null.
            result = result.replaceAll("&gt;", ">");
            result = result.replaceAll("&quot;", "\"");
            result = result.replaceAll("&apos;", "'");
            result = result.replaceAll("&amp;", "&");
            return result;
        }
        return null;
    }
    
    // 转换成消息
    public ChatMessageBilling getBillingMsg(String from, String notic_content, String command, String id,
                                            long msgCreateCST) {
        ChatMessageBilling msg_billing = new ChatMessageBilling();
        msg_billing.set_Id(-2);
        msg_billing.setMsgTo(PMDataManager.getInstance().getJid());
        msg_billing.setMsgFrom(from);
        msg_billing.setMsgProto(1);
        // Billing messages get state 3 and upload flag 3, while banned notices use state 2.
        msg_billing.setMsgState(3);
        msg_billing.setmContentType(BaseChatMessage.MsgContentType.CONTENT_TYPE_BILLING);
        msg_billing.setMsgContent(notic_content);
        msg_billing.setMsgPacketId(id);
        msg_billing.setIsDisplay(1);
        msg_billing.setMsgCreateCST(msgCreateCST);
        msg_billing.setmCommand(command);
        msg_billing.setIsUpload(3);// 没有
        // GROUP_NOTICE_CREATED, matched case-insensitively, hides the message with isDisplay -1.
        // The isDisplay(1) set above is overwritten here either way. A null command throws
        // NullPointerException.
        if (command.equalsIgnoreCase("GROUP_NOTICE_CREATED")) {// 群公告
            msg_billing.setIsDisplay(-1);
        } else {
            msg_billing.setIsDisplay(1);
        }
        return msg_billing;
    }
    
    
    public boolean isExistMsg(String groupId, String packetId) {
        // Looks up the packet id in the given group's message table through BaseProcessing.
        return new BaseProcessing().isExistMsg(groupId, packetId);
    }
}
