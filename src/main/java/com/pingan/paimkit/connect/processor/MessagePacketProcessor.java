/*
 * Handles incoming "message" stanzas: static predicates classify a packet by its type attribute,
 * the namespace of its body, notify, delay or error child, and the command value inside notify.
 * The batch path runs parsePacket, then deliverMsg, then save. parsePacket turns a stanza into a
 * chat message flagged as offline, and deliverMsg groups messages by sender username in an
 * ArrayMap. save reads that map: for each user it inserts the messages, starts media downloads and
 * builds one conversation, then writes all conversations in a single DAO call. Receipts built by
 * createSendRecipt carry the paic:msg:state body that isReciptMessage later recognises.
 */
package com.pingan.paimkit.connect.processor;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.app.packets.packets.BasePacketProcessor;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.ImData;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNetData;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.http.HttpUploadOrDownload;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理新消息请求类
 */
public class MessagePacketProcessor extends BasePacketProcessor {

    protected JidManipulator jidManipulator = JidManipulator.Factory.create();

    public final static String NEW_FRIEND_MSG_PACKETID_PREFIX = "newfriendmessage&";

    /**
     * Blacklist error code, compared as the string "777" against the code attribute of an error
     * child.
     */
    public final static int YOU_ARE_IN_BLACKLIST = 777;

    /**
     * 检查是否message节点
     * @param packet
     * @return
     */
    public static boolean isMessagePacket(PAPacket packet) {

        return "message".equals(packet.getElementName());
    }

    public static boolean isChatMessage(PAPacket packet) {

        return "chat".equals(packet.getAttribute("type"));
    }

    public static boolean isGroupChatMessage(PAPacket packet) {
        return "groupchat".equals(packet.getAttribute("type"));
    }

    public static boolean isNewFriendMessage(PAPacket packet){
        return false;
    }

    public static boolean isNormalMessage(PAPacket packet) {
        return "normal".equals(packet.getAttribute("type"));
    }

    public static boolean isErrorMessage(PAPacket packet) {
        return "error".equals(packet.getAttribute("type"));
    }

    /**
     * 判断xmpp是否是消息
     * @param packet
     * @return
     */
    public static boolean isMessage(PAPacket packet) {

        // Packets whose serialized XML contains the group-welcome text or the attribute code="100"
        // are not treated as messages; anything else returns true.
        if (packet.toXML().contains("欢迎加入群") || packet.toXML().contains("code=\"100\"")) {
            return false;
        }
        return true;
    }

    /**
     * @param packet
     * @return
     */
    public static boolean isReciptMessage(PAPacket packet) {
        XmlItem body = packet.getChild("body");
        if(body != null){
            // Matches the namespace that createSendRecipt puts on its body, so receipts built here
            // are recognised by this check.
            return "paic:msg:state".equals(body.getNamespace());
        }
        return false;
    }

    /**
     * 服务或客户端产生的不被展示的消息
     * @param packet
     * @return
     */
    public static boolean isCustomHideMessage(PAPacket packet) {
        // Compares as strings, so only a contentType property of exactly "24" matches; an absent
        // property gives false.
        String msgcontentType = packet.getProperty("contentType");
        return String.valueOf(24).equals(msgcontentType);
    }

    /**
     * 判断xmpp是否是群 离开该群的消息提示
     * @param packet
     * @return
     */
    public static boolean isLeaveRoomMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "LEAVE_ROOM".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是群 群主变更的消息提示
     * @param packet
     * @return
     */
    public static boolean isGroupOwnerChangeMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "GROUP_OWNER_CHANGE".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是群 增加管理员的消息提示
     * @param packet
     * @return
     */
    public static boolean isAddManagerMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "GROUP_MANAGER_CHANGE".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是群 删除管理员的的消息提示
     * @param packet
     * @return
     */
    public static boolean isDelManagerMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "GROUP_MANAGER_REMOVE".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是群 群公告消息提示
     * @param packet
     * @return
     */
    public static boolean isGroupAnnouncementMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "GROUP_NOTICE_CREATED".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是群 踢出该群的消息提示
     * @param packet
     * @return
     */
    public static boolean isKickRoomMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "KICK_ROOM".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是禁言群的的消息提示
     * @param packet
     * @return
     */
    public static boolean isBannedMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        // getCommandValue never returns null, so a missing command yields "" and the equals check
        // below simply fails.
        String command = notify != null ? getCommandValue(notify, "command") : "";
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "BANNED_ROOM".equals(command);
    }

    /**
     * 判断xmpp是否是解除禁言群的的消息提示
     * @param packet
     * @return
     */
    public static boolean isUnBannedMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        String command = notify != null ? getCommandValue(notify, "command") : "";
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "UNBANNED_ROOM".equals(command);
    }

    /**
     * 判断xmpp是否是群 解散群消息提示
     * @param packet
     * @return
     */
    public static boolean isBreakupRoomMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && "BREAKUP_ROOM".equals(getCommandValue(notify, "command"));
    }

    /**
     * 判断xmpp是否是新人入群提示
     * @param packet
     * @return
     */
    public static boolean isJoinRoomMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:note".equals(notify.getNamespace())
                && ("JOIN_ROOM".equals(getCommandValue(notify, "command"))
                || "JOIN_STAFF_ROOM".equals(getCommandValue(notify, "command").toUpperCase()));
    }

    /**
     * 判断xmpp是否是第三方发起的动作
     * @param packet
     * @return
     */
    public static boolean isThirdPartMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:third-party".equals(notify.getNamespace());
    }
    /**
     * 判断是否是计费消息
     * @param packet
     * @return
     */
    public static boolean isBillingMessage(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:billing".equals(notify.getNamespace());
    }

    /**
     * 版本号发生变化
     * @param packet
     * @return
     */
    public static boolean isGroupCleanVersion(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:msg:clear".equals(notify.getNamespace())
                && "CLEAR_VERSION".equals(getCommandValue(notify, "command"));
    }

    /**
     * 接收到的是主播更新的消息
     * @param packet
     * @return
     */
    public static boolean isLiveAnchorNewMsg(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:live:newmsg".equals(notify.getNamespace())
                && ("ANCHOR_NEW_MSG".equals(getCommandValue(notify, "command"))
                    || "ANCHOR_NEW_MSG".equals(getCommandValue(notify, "command").toUpperCase()));
    }


    /**
     * 接收到的是评论或点赞的消息
     * @param packet
     * @return
     */
    public static boolean isLiveInteractNewMsg(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:live:newmsg".equals(notify.getNamespace())
                && ("INTERACT_NEW_MSG".equals(getCommandValue(notify, "command"))
                || "INTERACT_NEW_MSG".equals(getCommandValue(notify, "command").toUpperCase()));
    }

    /**
     * 接收到的是屏幕上的弹窗消息或公告类型的消息
     * @param packet
     * @return
     */
    public static boolean isLiveNewNotice(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:live:newmsg".equals(notify.getNamespace())
                && ("LIVE_NEW_NOTICE".equals(getCommandValue(notify, "command"))
                || "LIVE_NEW_NOTICE".equals(getCommandValue(notify, "command").toUpperCase()));
    }

    /**
     * 接收到的是新增主播
     * @param packet
     * @return
     */
    public static boolean isLiveNewAnchor(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:live:newmsg".equals(notify.getNamespace())
                && ("LIVE_NEW_ANCHOR".equals(getCommandValue(notify, "command"))
                || "LIVE_NEW_ANCHOR".equals(getCommandValue(notify, "command").toUpperCase()));
    }

    /**
     * 接收移除主播
     * @param packet
     * @return
     */
    public static boolean isLiveDisabled(PAPacket packet) {
        XmlItem notify = packet.getChild("notify");
        return notify != null
                && "paic:live:newmsg".equals(notify.getNamespace())
                && ("LIVE_DISABLED".equals(getCommandValue(notify, "command"))
                || "LIVE_DISABLED".equals(getCommandValue(notify, "command").toUpperCase()));
    }


    /**
     * 判断是否是因在黑名单中而返回的错误消息
     * @param packet
     * @return
     */
    public static boolean isErrorJoinBlackList(PAPacket packet) {
        XmlItem error = packet.getChild("error");
        if (error == null) {
            return false;
        }
        String errorCode = error.getAttribute("code");
        String errorType = error.getAttribute("type");
        // Both conditions must hold: an error child with code "777" but any type other than
        // "cancel" is not treated as a blacklist error.
        return String.valueOf(YOU_ARE_IN_BLACKLIST).equals(errorCode)
                && "cancel".equals(errorType);
    }


    /**
     * 判断是否是离线通知：
     * <delay xmlns="urn:xmpp:delay" stamp="1463026278"></delay> <x xmlns="jabber:x:delay" stamp="2016-05-12T02:11:18" from="localhost" />
     * @param packet
     * @return
     */
    public static boolean isOfflineNotify(PAPacket packet) {
        XmlItem delay = packet.getChild("delay");
        XmlItem x = packet.getChild("x");
        // Both a delay and an x child must be present, and only the delay namespace is checked;
        // the namespace of x is not inspected.
        return (delay != null && x != null) && "urn:xmpp:delay".equals(delay.getNamespace());
    }

    /**
     * 根据子节点获取内容
     * @param item
     * @param name
     * @return
     */
    public static String getCommandValue(XmlItem item, String name) {
        // Normalises a missing or empty child value to "", so callers can compare it or call
        // toUpperCase on it without a null check.
        String value = item.getValue(name);
        if(TextUtils.isEmpty(value)){
            value = "";
        }
        return value;
    }

    /**
     * 返回已收到消息的 回执 消息
     * @param xml
     */
    public void sendRecipt(PAPacket xml) {
        // Builds the receipt from the incoming packet and hands it to IMController for sending.
        IMController.sendReciptToIM(createSendRecipt(xml));
    }

    /**
     * 创建回执消息
     * @param xml
     * @return
     */
    public PAPacket createSendRecipt(PAPacket xml) {
        ImData imCoreData = PMDataManager.getInstance();
        // The receipt reuses the incoming packet ID and type, takes the original recipient as its
        // sender and addresses the server name from PMDataManager, so the server can tie it to the
        // original message.
        PAPacket recipt = new PAPacket("message");
        recipt.setPacketID(xml.getPacketID());
        recipt.addAttribute("from", xml.getAttribute("to"));
        recipt.addAttribute("to", imCoreData.getServerName());
        recipt.addAttribute("type", xml.getAttribute("type"));

        XmlItem body = new XmlItem("body");
        body.addAttribute("xmlns", "paic:msg:state");
        // State "1" plus the recipient's username and the original message ID make up the receipt
        // body under the paic:msg:state namespace.
        body.addChild(new XmlItem("state", "1"));
        body.addChild(new XmlItem("touser", CommonUtils.getUsernameByJid(xml.getAttribute("to"))));
        body.addChild(new XmlItem("msgID", xml.getPacketID()));
        recipt.addChild(body);
        return recipt;
    }

    @Override
    public boolean accept(PAPacket packet) {
        // A null packet is rejected before the element name is read, so only non-null "message"
        // stanzas reach this processor.
        return (packet != null && isMessagePacket(packet));
    }

    /**
     * 处理完一波信息后，要刷新聊天窗口和会话列表
     */
    @Override
    public void updateAfterProcessList() {
        // Runs after a whole batch so the chat window and the conversation list refresh once per
        // batch rather than once per message.
        PMChatBaseManager.getInstace().updateAfterProcessMsgList();
        PMConversationManager.getInstance().updateConversationAll();//刷新会话列表
        PALog.e(TAG, "刷新会话列表");
    }

    /**
     * 使用具体的Adapter
     *
     * @param xml
     * @return
     */
    protected BaseChatMessage parsePacket(PAPacket xml) {
        BaseChatMessage msg;
        // Parsing is delegated to the adapter from MessagePacketAdapter.Create; a null result,
        // meaning nothing could be built, is passed back unchanged.
        msg = MessagePacketAdapter.Create.getAdapter().parseMessage(xml);
        if (msg != null) {
            // Every message parsed on this path is flagged as offline before it is grouped and
            // saved.
            msg.setoffLineMessage(true);
        }
        return msg;
    }

    /**
     * 按照发消息人将消息归类
     * @param msg
     * @param msgMap
     */
    protected void deliverMsg(BaseChatMessage msg, ArrayMap<String, List<BaseChatMessage>> msgMap) {
        if (msg == null || msgMap == null) {
            return;
        }
        String username = msg.getMsgFrom();
        // The map key is the username part of the sender JID, so messages from different resources
        // of one user share a list.
        username = JidManipulator.Factory.create().getUsername(username);
        // Messages are appended in arrival order, so each list keeps the order in which deliverMsg
        // was called.
        if (msgMap.containsKey(username)) {
            msgMap.get(username).add(msg);
        } else {
            List<BaseChatMessage> msgList = new ArrayList<BaseChatMessage>();
            msgList.add(msg);
            msgMap.put(username, msgList);
        }
    }

    /**
     * 获取会话更新
     * @param msgMap
     */
    protected void save(ArrayMap<String, List<BaseChatMessage>> msgMap) {
        // A null or empty map returns early, so no conversation write happens for an empty batch.
        if (msgMap == null || msgMap.size() == 0) {
            return;
        }
        List<ChatConversation> conversationList = new ArrayList<>();
        for (String username : msgMap.keySet()) {
            List<BaseChatMessage> chatMessageList = msgMap.get(username);

            // The DAO is opened per username, so each user's messages go through their own
            // ChatMessgeDao.
            List<BaseChatMessage> insertedChatMessageList = saveMsgList(chatMessageList, username);
            //消息已经保存
            if (insertedChatMessageList != null && insertedChatMessageList.size() > 0) {
                // Messages returned by saveMsgList are removed from the map's own list. Only the
                // remaining messages are downloaded and used to build the conversation, and the
                // lists held in msgMap are changed in place.
                chatMessageList.removeAll(insertedChatMessageList);
            }
            downloadMsgList(chatMessageList);
            // getConversation also strips type-21 messages from this list, so the map's lists are
            // changed again here.
            ChatConversation conversation = getConversation(username, chatMessageList);

            if (conversation != null) {
                //会话在循环结束后统一保存
                conversationList.add(conversation);
                PALog.i("Test", "处理批量离线消息，一个会话一个conversation：" + conversation.toString());
            }
        }
        // All conversations from the loop are written in one batch call; a user whose list left no
        // conversation contributes nothing.
        saveConversationList(conversationList);
    }


    /**
     * 最后一条时间的更新
     * @param username
     * @param chatMessageList
     * @return
     */
    protected ChatConversation getConversation(String username, List<BaseChatMessage> chatMessageList) {
        if (chatMessageList == null || chatMessageList.size() == 0) {
            return null;
        }
        ChatConversation conversation = null;
        BaseChatMessage latestMessage = null;
        List<BaseChatMessage> redpacketMessageList = new ArrayList<>();
        // The unread count starts at the list size and is only lowered inside the loop. Messages
        // skipped by the isDisplay check are lowered too. Take 5 messages where one has content
        // type -1 and another has isNotify false: the count is 3.
        int unReadCount = chatMessageList.size();
        for (BaseChatMessage chatMessage : chatMessageList) {
            // Messages with isDisplay -1 are skipped completely, neither becoming the latest
            // message nor being checked further, unless they are billing messages, which fall
            // through to the normal checks.
            if (-1 == chatMessage.getIsDisplay() && BaseChatMessage.MsgContentType.CONTENT_TYPE_BILLING != chatMessage.getMsgContentType()) {
                unReadCount--;
                continue;
            }
            //未读数不统计客户端类型(msgContentType = -1)及isNotify为false的消息
            if (BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE == chatMessage.getMsgContentType() || !chatMessage.isNotify()) {
                unReadCount--;
            }

            // Type 21 messages still count toward the latest message and the unread count; they
            // are only collected here and removed from the caller's list after the loop.
            if (21 == chatMessage.getMsgContentType()) {
                redpacketMessageList.add(chatMessage);
            }

            if (latestMessage == null) {
                latestMessage = chatMessage;
            }
            long addLatestTime = chatMessage.getMsgCreateCST();
            long latestTime = latestMessage.getMsgCreateCST();
            // Only a strictly newer timestamp replaces the latest message, so on a tie the earlier
            // one in the list wins. For example, times 10, 30, 30 keep the first 30.
            if (addLatestTime > latestTime) {
                latestMessage = chatMessage;
            }

        }
        if (redpacketMessageList.size() > 0) {
            // This removal changes the list the caller passed in, which is the same list held in
            // the save map.
            chatMessageList.removeAll(redpacketMessageList);
        }

        // Stays null when every message was skipped by the isDisplay check, and then no
        // conversation is returned.
        if (latestMessage == null) {
            return conversation;
        }
        conversation = new ChatConversation();
        conversation.setmUsername(username);
        conversation.setmCmessage(latestMessage);
        conversation.setmLastMsgTime(latestMessage.getMsgCreateCST());
        // The conversation type comes from the latest message's sender JID; the private-letter
        // check below runs only when it is "room".
        conversation.setmConversationType(CommonUtils.getChatType(latestMessage.getMsgFrom()));
        conversation.setmLastPacketId(latestMessage.getMsgPacketId());
        conversation.setmUnreadCount(unReadCount);
        if (latestMessage instanceof ChatMessageText) {
            String privateJid = ((ChatMessageText) latestMessage).getPrivateJid();
            // privateJid is a comma-separated JID list, and the literal string "null" is treated
            // like an empty value.
            if (!TextUtils.isEmpty(privateJid) && !"null".equals(privateJid)) {
                if ("room".equals(conversation.getmConversationType())) {
                    String myName = PMDataManager.getInstance().getUsername();
                    if (!TextUtils.isEmpty(privateJid)) {
                        // If any entry's username equals the current user's name, ignoring case,
                        // the whole privateJid string is stored. For example, "a@x,b@x" with
                        // current user "B" sets it; with no match the conversation is returned
                        // without it.
                        for (String gruopName : privateJid.split(",")) {
                            if (myName.equalsIgnoreCase(JidManipulator.Factory.create().getUsername(gruopName))) {
                                conversation.setmPrivateLetterJid(privateJid);
                                return conversation;
                            }
                        }
                    }
                }
            }
        }
        return conversation;
    }

    /**
     * 消息存到数据库
     * @param chatMessageList
     * @return
     */
    protected List<BaseChatMessage> saveMsgList(List<BaseChatMessage> chatMessageList, String username) {
        // The DAO is bound to this username; the returned list is what save removes from the
        // pending messages.
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), username);
        return dao.insertMessageList(chatMessageList);
    }

    /**
     * 批量更新/插入会话列表
     * @param conversationList
     */
    protected void saveConversationList(List<ChatConversation> conversationList) {
        ConversationDao dao = new ConversationDao(PMDataManager.defaultDbHelper());
        // The whole list goes to the DAO in one call, with the same true flag that
        // saveConversation passes.
        dao.updateConversationList(conversationList, true);
    }

    /**
     * 更新/插入会话列表中的一条
     * @param conversation
     */
    protected void saveConversation(ChatConversation conversation) {
        ConversationDao dao = new ConversationDao(PMDataManager.defaultDbHelper());
        // The conversation's own username is the key used for the single update or insert.
        dao.updateConversation(conversation, conversation.getmUsername(), true);
    }


    /**
     * 下载需要下载的消息
     * @param chatMessageList
     */
    protected void downloadMsgList(List<BaseChatMessage> chatMessageList) {
        // A null or empty list downloads nothing.
        if (chatMessageList != null && chatMessageList.size() > 0) {
            for (BaseChatMessage chatMessage : chatMessageList) {
                downloadMsg(chatMessage);
            }
        }
    }

    /**
     * 下载需要下载的消息
     * @param chatMessage
     */
    protected void downloadMsg(BaseChatMessage chatMessage) {
        String path;
        int contentType = chatMessage.getMsgContentType();
        //拆红包的消息不在这里处理
        if (21 == contentType) {
            return;
        }
        if (chatMessage instanceof ChatMessageNotice) {
            ChatMessageNotice messageNotice = (ChatMessageNotice) chatMessage;
            //直播公告类型的消息
            if (messageNotice.getmCommand() != null && BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE == contentType
                    && (messageNotice.getmCommand().equals("ANCHOR_NEW_MSG")
                    || messageNotice.getmCommand().equals("INTERACT_NEW_MSG")
                    || messageNotice.getmCommand().equals("LIVE_NEW_NOTICE")
                    || messageNotice.getmCommand().equals("LIVE_DISABLED")
                    || messageNotice.getmCommand().equals("LIVE_NEW_ANCHOR"))) {
                return;
            }
        }

        if (isNeedDownload(chatMessage)) {
            // The cast depends on isNeedDownload returning true only for audio, video and image
            // messages, which this code expects to be ChatMessageNetData instances.
            ChatMessageNetData chatMessageNetData = (ChatMessageNetData) chatMessage;
            path = chatMessageNetData.getmUrlPath();
            // The download is started with the stored URL path, the content type and the message
            // itself, through an HttpUploadOrDownload built on the chat manager.
            new HttpUploadOrDownload(PMChatBaseManager.getInstace()).httpDownFile(path, contentType, chatMessageNetData);
        }
    }




    /**
     * 单人群组语音一律下载,图片GIF且配置允许下载则下载
     * @param chatMessage
     * @return
     */
    private boolean isNeedDownload(BaseChatMessage chatMessage) {
        boolean isNeed = false;
        if (chatMessage == null) {
            return isNeed;
        }
        int msgContentType = chatMessage.getMsgContentType();
        // Audio and video are always downloaded, regardless of any configuration.
        if (BaseChatMessage.MsgContentType.CONTENT_TYPE_AUDIO == msgContentType || BaseChatMessage.MsgContentType.CONTENT_TYPE_VIDEO == msgContentType) {
            isNeed = true;
        } else if (BaseChatMessage.MsgContentType.CONTENT_TYPE_IMAGE == msgContentType) {
            ChatMessageImage imageMessage = (ChatMessageImage) chatMessage;
            String path = imageMessage.getmUrlPath();
            // Image downloads are enabled unless autoDownloadGif is "0" in any case. A missing
            // setting gives a null value, equalsIgnoreCase(null) is false, and so downloads stay
            // enabled.
            if (!"0".equalsIgnoreCase(PAConfig.getConfig("autoDownloadGif"))) {
                // The suffix test is case-sensitive, so ".../pic.gif" downloads while
                // ".../pic.GIF" and non-GIF images do not.
                if (!TextUtils.isEmpty(path) && path.endsWith("gif")) {
                    isNeed = true;
                }
            }
        }
        return isNeed;
    }
}
