/*
 * Handles roster notify messages whose rosterstatus is not 1, treated here as notices that a
 * friendship was established. After sending a receipt, processPacket builds a FriendsContact
 * directly from the notify/rosteritem fields, upserts it through FriendsDao and notifies the
 * client. It then builds a system notice for the chat with the sender. The notice text comes from
 * the rosteritem content, or from MESSAGE_CONTENT filled with the nickname; content containing the
 * acceptance phrase is rewritten and built with a different type. The notice is inserted and sent
 * only when no message with the same packet id exists for that friend.
 */
package com.pingan.paimkit.connect.processor.addfriend;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;

/**
 * @dessciption 新加好友的通知消息，而非申请消息
 **/
public class NewFriendProcessor extends MessagePacketProcessor {
    private static final String TAG = NewFriendProcessor.class.getSimpleName();
    //提示语
    private final String MESSAGE_CONTENT = "你已添加了%1$s，现在可以开始聊天了。";
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(PAPacket packet) {
        //加好友成功的通知消息
        return super.accept(packet) && isMessage(packet) && isNormalMessage(packet) && isAddFriendMessage(packet);
    }

    @Override
    protected boolean processPacket(PAPacket packet) {
        // Sent first, so the receipt goes out even if storing or building the notice fails.
        sendRecipt(packet);

        // 收到成功加好友的通知消息,解析报文得到好友信息
        FriendsContact contact = getContact(packet);
        PALog.i(TAG, "收到加好友成功的通知消息,解析报文得到好友信息" + contact);
        //插入数据库
        FriendsDao friendsDao = new FriendsDao(PMDataManager.defaultDbHelper());
        // The contact upsert and client notification run on every accepted packet, before the
        // duplicate check, so a repeated packet still reaches updateOrInsertFriendContact and
        // notifyFriendChangedToClient.
        friendsDao.updateOrInsertFriendContact(contact);

        //通知客户端好友有变化
        PAConnectManager.getInstace().notifyFriendChangedToClient(contact);

        // 插入一条系统消息，目前逻辑： 对方通过申请，或者 对方同意请求
        String from = packet.getAttribute("from");
        BaseProcessing baseProcessing = new BaseProcessing();

        String content = getContent(packet);
        // TextUtils.isEmpty covers both null and empty content, and either falls back to
        // MESSAGE_CONTENT.
        if (TextUtils.isEmpty(content)) {
            content = String.format(MESSAGE_CONTENT, contact.getNickname());
        }

        ChatMessageNotice message = null;
        // Content containing the acceptance phrase is replaced by a nickname-based sentence and
        // built with type 3; any other content is kept as is and built with type 2.
        if (content.contains("我通过了你的好友验证请求")) {
            message = baseProcessing.getNoticeDroidMsg(from,
                    contact.getNickname() + "通过了你的好友申请，现在可以开始聊天了。",
                    packet.getPacketID(), null, 3);
        } else {
            message = baseProcessing.getNoticeDroidMsg(from,
                    content, packet.getPacketID(), null, 2);
        }
        PALog.i(TAG, "拼装通知消息" + message);
        // The duplicate check and the message table are keyed by the username JidManipulator
        // extracts from the from attribute.
        String friendJid = JidManipulator.Factory.create().getUsername(from);

        // Returns false after storing and sending a new notice, and true when a notice with this
        // packet id already exists, in which case nothing is inserted or sent.
        if (!isExistMsg(friendJid, message.getMsgPacketId())) {
            // 插入数据库
            ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), friendJid);
            chatMessgeDao.insertMessage(message);

            IMController.sendChatMessage(message);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是不是加好友成功的消息
     *
     * @param packet
     */
    private boolean isAddFriendMessage(PAPacket packet) {
        XmlItem notifyXml = packet.getChild("notify");
        if (notifyXml == null) {
            return false;
        }
        XmlItem rosterItem = notifyXml.getChild("rosteritem");
        // Same check as NewFriendApplyProcessor with the comparison inverted: any rosterstatus
        // other than 1 is accepted, and a missing or non-numeric value throws
        // NumberFormatException.
        return "paic:msg:roster".equals(notifyXml.getNamespace()) && rosterItem != null && 1 != Integer.valueOf(rosterItem.getValue("rosterstatus")).intValue();
    }

    /**
     * 获取报文中的content内容
     *
     * @param packet
     */
    private String getContent(PAPacket packet) {
        XmlItem notifyXml = packet.getChild("notify");
        // Returns null when notify is absent, the namespace differs or rosteritem is missing.
        XmlItem rosterItem = notifyXml != null ? notifyXml.getChild("rosteritem") : null;
        if (notifyXml != null && "paic:msg:roster".equals(notifyXml.getNamespace()) && rosterItem != null) {
            return rosterItem.getValue("content");
        } else {
            return null;
        }
    }

    /**
     * 获取报文中的好友数据
     *
     * @param packet
     */
    private FriendsContact getContact(PAPacket packet) {
        if (packet == null) {
            return null;
        }
        FriendsContact contact = new FriendsContact();
        String nickname = packet.getValue("notify", "rosteritem", "name");
        String imagePath = packet.getValue("notify", "rosteritem", "albumurl");
        String sex = packet.getValue("notify", "rosteritem", "sex");
        String heartid = packet.getValue("notify", "rosteritem", "heartid");
        String signContent = packet.getValue("notify", "rosteritem", "signature");
        String region = packet.getValue("notify", "rosteritem", "region");
        String source = packet.getValue("notify", "rosteritem", "source");
        String contactGroup = packet.getValue("notify", "rosteritem", "group");
        String subScription = packet.getValue("notify", "rosteritem", "rosterstatus");
        // Unlike the rosteritem fields, the username comes from the from attribute.
        String username = packet.getAttribute("from");
        username = JidManipulator.Factory.create().getUsername(username);
        String userType = packet.getValue("notify", "rosteritem", "usertype");
        // authstatus is read from the packet here, so it reaches the stored contact on this path.
        String authstatus = packet.getValue("notify", "rosteritem", "authstatus");

        contact.setNickname(nickname);
        contact.setImagePath(imagePath);
        contact.setSex(sex);
        contact.setHeartid(heartid);
        contact.setSignContent(signContent);
        contact.setRegion(region);
        contact.setSource(source);
        contact.setContactGroup(contactGroup);
        contact.setSubscription(subScription);
        contact.setUsername(username);
        contact.setUserType(userType);
        contact.setAuthstatus(authstatus);

        return contact;
    }

    /**
     * 判断该消息是否存在
     *
     * @param jid
     * @param packetId
     */
    public boolean isExistMsg(String jid, String packetId) {
        // Delegates to a fresh BaseProcessing on each call.
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.isExistMsg(jid, packetId);
    }

}
