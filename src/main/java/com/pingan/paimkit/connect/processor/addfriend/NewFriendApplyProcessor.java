/*
 * Handles incoming roster notify messages whose rosterstatus is 1, treated here as friend
 * applications. accept combines the base processor's checks with isNewFriendApplyMessage.
 * processPacket then sends a receipt and builds a NewFriendApplyer from the notify/rosteritem
 * fields and the sender's from attribute, upserting it through NewFriendApplyDao. It converts the
 * same applicant to a FriendsContact with getContact, upserts that through FriendsDao and finally
 * notifies the client of the applicant change. NewFriendProcessor accepts the same notify shape
 * when rosterstatus is not 1, so the two split roster notifications between them.
 */
package com.pingan.paimkit.connect.processor.addfriend;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.contact.dao.NewFriendApplyDao;

/**
 * @dessciption 新好友申请报文处理器
 **/
public class NewFriendApplyProcessor extends MessagePacketProcessor {

    private static final String TAG = NewFriendApplyProcessor.class.getSimpleName();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(PAPacket packet) {
        //是否是好友申请消息
        return super.accept(packet) && isMessage(packet) && isNormalMessage(packet) && isNewFriendApplyMessage(packet);
    }

    @Override
    protected boolean processPacket(PAPacket packet) {
        // The receipt goes out before any parsing or database work, so it is sent even if a later
        // step throws.
        sendRecipt(packet);

        //解析报文拿到好友申请人信息
        NewFriendApplyer applyer = getApplyer(packet);
        PALog.i(TAG, "解析报文得到好友信息" + applyer);
        //插入数据库
        NewFriendApplyDao applyDao = new NewFriendApplyDao(PMDataManager.defaultDbHelper());
        // The applicant row is written before notifyApplyerChangedToClient runs, so it exists by
        // the time the client is told.
        applyDao.updateOrInsertNewApplyer(applyer);


        // 收到成功加好友的通知消息,解析报文得到好友信息
        FriendsContact contact = getContact(applyer);
        PALog.i(TAG, "收到加好友成功的通知消息,解析报文得到好友信息" + contact);
        //插入数据库
        FriendsDao friendsDao = new FriendsDao(PMDataManager.defaultDbHelper());
        // The applicant is also stored as a friend contact, whose subscription is the rosterstatus
        // value, one that parses to 1 in any packet this processor accepts.
        friendsDao.updateOrInsertFriendContact(contact);

        //通知客户端好友申请人有变化
        PAConnectManager.getInstace().notifyApplyerChangedToClient(applyer);
        // Returns false on every path that completes.
        return false;
    }

    /**
     * 是不是好友申请消息
     *
     * @param packet
     */
    private boolean isNewFriendApplyMessage(PAPacket packet) {
        XmlItem notifyXml = packet.getChild("notify");
        if (notifyXml == null) {
            return false;
        }
        XmlItem rosterItem = notifyXml.getChild("rosteritem");
        // The namespace and null checks short-circuit before rosterItem.getValue is reached; a
        // missing or non-numeric rosterstatus makes Integer.valueOf throw NumberFormatException
        // instead of returning false.
        return "paic:msg:roster".equals(notifyXml.getNamespace()) && rosterItem != null && 1 == Integer.valueOf(rosterItem.getValue("rosterstatus")).intValue();
    }

    /**
     * 获取报文得到好友申请人信息
     *
     * @param packet
     */
    public NewFriendApplyer getApplyer(PAPacket packet) {
        // A null packet yields null, and getContact then also returns null for it.
        if (packet == null) {
            return null;
        }

        NewFriendApplyer applyer = new NewFriendApplyer();
        String nickname = packet.getValue("notify", "rosteritem", "name");
        String imagePath = packet.getValue("notify", "rosteritem", "albumurl");
        String from = packet.getAttribute("from");

        // The username comes from the packet's from attribute through JidManipulator, not from the
        // rosteritem.
        applyer.setUserName(JidManipulator.Factory.create().getUsername(from));
        applyer.setNickName(nickname);
        applyer.setHeadIcon(imagePath);
        // Apply and read states are always set to "0" here, whatever the packet holds.
        applyer.setApplyState("0");
        applyer.setReadState("0");
        // The remaining fields are copied as raw strings from notify/rosteritem, with no parsing
        // or defaults applied.
        applyer.setCreateCST(packet.getValue("notify", "rosteritem", "createCST"));
        applyer.setSex(packet.getValue("notify", "rosteritem", "sex"));
        applyer.setHeartid(packet.getValue("notify", "rosteritem", "heartid"));
        applyer.setSignature(packet.getValue("notify", "rosteritem", "signature"));
        applyer.setRegion(packet.getValue("notify", "rosteritem", "region"));
        applyer.setSource(packet.getValue("notify", "rosteritem", "source"));
        applyer.setGroup(packet.getValue("notify", "rosteritem", "group"));
        applyer.setRosterstatuts(packet.getValue("notify", "rosteritem", "rosterstatus"));
        applyer.setVersion(packet.getValue("notify", "rosteritem", "version"));
        applyer.setUserType(packet.getValue("notify", "rosteritem", "usertype"));
        applyer.setRosterstatuts(packet.getValue("notify", "rosteritem", "rosterstatus"));
        return applyer;
    }

    /**
     * 好友申请人对象转换为好友对象
     *
     * @param applyer 好友申请人信息
     * @return 好友信息
     */
    public FriendsContact getContact(NewFriendApplyer applyer) {
        // Null in, null out; processPacket passes the result straight to the DAO.
        if (applyer == null) {
            return null;
        }
        FriendsContact contact = new FriendsContact();
        contact.setNickname(applyer.getNickName());
        contact.setImagePath(applyer.getHeadIcon());
        contact.setSex(applyer.getSex());
        contact.setHeartid(applyer.getHeartid());
        contact.setSignContent(applyer.getSignature());
        contact.setRegion(applyer.getRegion());
        contact.setSource(applyer.getSource());
        contact.setContactGroup(applyer.getGroup());
        // The applicant's rosterstatus becomes the contact's subscription.
        contact.setSubscription(applyer.getRosterstatuts());
        contact.setUsername(applyer.getUserName());
        contact.setUserType(applyer.getUserType());
        contact.setAuthstatus(applyer.getAuthstatus());
        return contact;
    }
}
