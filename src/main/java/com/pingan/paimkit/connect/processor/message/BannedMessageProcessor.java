/*
 * Handles incoming group mute and unmute notifications. accept selects normal, non-receipt packets
 * that are either banned or unbanned messages. processPacket builds a ChatMessageBannedNotice and
 * drops it if its packet id is already stored. Otherwise it inserts the notice, sends a receipt,
 * then passes it through MessageFilter. MessageFilter calls back either sendMessage, which updates
 * the member's banned state and dispatches the notice, or onUpdate, which asks the client to
 * refresh.
 */
package com.pingan.paimkit.connect.processor.message;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessageFilter;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBannedNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;
import com.pingan.paimkit.module.chat.processing.GroupProcessing;

/**
 * @Descrip 禁言解除禁言通知处理
 */
public class BannedMessageProcessor extends MessagePacketProcessor {
    
    @Override
    public boolean accept(PAPacket packet) {
        // All three conditions must hold. Receipts for banned notices are excluded even when they
        // carry the banned command.
        return isNormalMessage(packet) && !isReciptMessage(packet) &&
                (isBannedMessage(packet) || isUnBannedMessage(packet));
    }
    
    @Override
    protected boolean processPacket(PAPacket packet) {
        PALog.i(TAG, "packet = " + packet.toString());
        String from = packet.getAttribute("from");
        // Keeps the part before the first slash, so "a/b/c" becomes "a". The resulting bare jid is
        // stored as the notice's sender.
        from = cutStringBySlash(from);
        String notic_content = packet.getValue("notify", "content");
        String command = packet.getValue("notify", "command");
        String portrait = packet.getValue("notify", "portrait");// 禁言和解除禁言用户的用户名
        ChatMessageBannedNotice msg_bn = getBannedNoticeMsg(from, notic_content, packet
                .getPacketID(), command, portrait);
        // 3 存储消息
        msg_bn.setMsgCreateCST(Long.valueOf(packet.getValue("notify",
                "createCST".toLowerCase())));
        msg_bn.setoffLineMessage(isOfflineNotify(packet));
        final String groupId = JidManipulator.Factory.create().getUsername(from);
        // portrait is read as a jid, and only its username part is used to update the member's
        // banned state.
        final String bannedUserName = JidManipulator.Factory.create().getUsername(portrait);
        // 4 已经存在的就舍弃
        if (isExistMsg(groupId, msg_bn.getMsgPacketId())) {
            return true;
        }
        //消息入库
        ChatMessgeDao mChatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupId);
        // Stored in the group's table, keyed by the username part of the bare from.
        mChatMessgeDao.insertMessage(msg_bn);
        // 5 发送回执
        sendRecipt(packet);
        // 6 发送本地通知
        MessageFilter.getInstance().filterOffLineMessage(msg_bn, new MessageFilter.NotifyListener() {
            @Override
            public void onSuccess(BaseChatMessage msg, boolean isOffline, boolean isDisturb) {
                sendMessage(groupId, bannedUserName, packet, msg, isOffline, isDisturb);//发送本地消息
            }
            
            @Override
            public void onUpdate() {
                //防止列表缺失新增消息顺序位置错乱问题，刷新
                String chatJid = PMDataManager.getInstance().getJid();
                // The event uses the current user's jid and the "update_ui" tag. It is sent with 1
                // as the second argument.
                EventMessage evenMsg = new EventMessage(1, chatJid, "update_ui");
                PAConnectManager.getInstace().sendClient(evenMsg, 1);
            }
        });
        // Runs only after the insert, the receipt and the filter hand-off.
        return super.processPacket(packet);
    }
    
    public boolean isExistMsg(String groupId, String packetId) {
        return new BaseProcessing().isExistMsg(groupId, packetId);
    }
    
    /**
     * Null, empty or slash-free input is returned unchanged.
     */
    private String cutStringBySlash(String from) {
        if (!TextUtils.isEmpty(from) && from.contains("/")) {
            from = from.substring(0, from.indexOf("/"));
        }
        return from;
    }
    
    public void sendMessage(String groupId, String bannedUserName, PAPacket packet, final BaseChatMessage msg,
                            boolean isOffline, boolean isDisturb) {
        PALog.e(TAG, "是否处理业务...msg:" + msg.getShowContent() + "," + (!msg.isoffLineMessage() ||
                isOffline));
        // Offline-flagged notices the filter does not report as offline are only dispatched. The
        // member's banned state in the database stays as it is.
        if (msg.isoffLineMessage() && !isOffline) {
            //只是离线并不需要商家在业务处理，只是通知而已
            IMController.sendChatMessage(msg, isDisturb);
        } else {
            GroupProcessing processing = new GroupProcessing();
            // The packet is checked, not the built notice. If it is neither banned nor unbanned,
            // the notice is dispatched without a state change.
            if (isBannedMessage(packet)) {//禁言
                // 数据库存储禁言用户的禁言状态
                processing.updateLocalMemberBannedState(groupId,
                        bannedUserName, true);
            } else if (isUnBannedMessage(packet)) {// 解除禁言
                processing.updateLocalMemberBannedState(groupId,
                        bannedUserName, false);
            }
            IMController.sendChatMessage(msg, isDisturb);
        }
    }
    
    // 转换成消息
    private ChatMessageBannedNotice getBannedNoticeMsg(String from, String notic_content, String id, String command, String portrait) {
        ChatMessageBannedNotice msg_bn = new ChatMessageBannedNotice();
        // -2 matches the _Id BillingMessageProcessor gives to messages built from incoming
        // packets.
        msg_bn.set_Id(-2);
        // Addressed to the current user's own jid.
        msg_bn.setMsgTo(PMDataManager.getInstance().getJid());
        msg_bn.setMsgFrom(from);
        msg_bn.setMsgProto(1);
        msg_bn.setMsgState(2);
        msg_bn.setmContentType(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE);
        msg_bn.setMsgContent(notic_content);
        msg_bn.setMsgPacketId(id);
        msg_bn.setIsDisplay(1);
        msg_bn.setMsgCreateCST(PMDataManager.getServerTime());
        msg_bn.setmCommand(command);
        // Commands other than BANNED_ROOM and UNBANNED_ROOM leave the banned flag at its default.
        if ("BANNED_ROOM".equals(msg_bn.getmCommand())) {
            msg_bn.setBanned(true);
        } else if ("UNBANNED_ROOM".equals(msg_bn.getmCommand())) {
            msg_bn.setBanned(false);
        }
        msg_bn.setBannedUserName(portrait);//禁言的用户名
        return msg_bn;
    }
    
}
