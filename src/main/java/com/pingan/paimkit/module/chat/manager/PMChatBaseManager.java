/*
 * Acts as the chat hub for the process. It keeps a map from a conversation's parent JID to its
 * live session object. Outgoing and inserted messages are persisted through short-lived
 * BaseProcessing helpers, then sent to the server directly or after a file upload. Inbound events
 * arrive in eventMessage, which notifies the registered listeners, posts CommandMessage notices
 * through sendNotifiMessage, starts media downloads and passes each message or state change to the
 * matching session through processingTheMessage. Messages whose content type is
 * CONTENT_TYPE_CUSTOM_HIDE are diverted to PMChatCustomHideMsgManager when their state is updated
 * or when they are routed. The create, get, add, remove and refresh methods for sessions all
 * synchronize on the session map itself.
 */
package com.pingan.paimkit.module.chat.manager;

import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.connect.processor.MessageFilter;
import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.ChatUtil;
import com.pingan.paimkit.module.chat.bean.ChatSetting;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBilling;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNetData;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.chatsession.BaseChatSession;
import com.pingan.paimkit.module.chat.chatsession.FriendChatSession;
import com.pingan.paimkit.module.chat.chatsession.GroupChatSession;
import com.pingan.paimkit.module.chat.chatsession.PublicChatSession;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.chat.dao.chatdao.PublicAccountDao;
import com.pingan.paimkit.module.chat.http.HttpUploadOrDownload;
import com.pingan.paimkit.module.chat.listener.ChatMessageListener;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;
import com.pingan.paimkit.module.chat.processing.ChatHistoryProcessing;
import com.pingan.paimkit.module.chat.processing.ChatProcessing;
import com.pingan.paimkit.module.chat.processing.GroupProcessing;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;
import com.pingan.paimkit.module.conversation.processing.ConversationProcessing;
import com.pingan.paimkit.module.custom.PMChatCustomHideMsgManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息 --聊天 基础层
 */

public class PMChatBaseManager extends BaseManager {

    /**
     * Log tag for the PALog and Log calls in this class.
     */
    private static final String TAG = PMChatBaseManager.class.getSimpleName();

    // 消息 通知接口
    public interface MessageNotificationListener {
        /**
         * In eventMessage this receives either the shared msgList holding one live message, or a
         * whole offline batch when toJID is "offline_jid".
         */
        void notification(String from, List<BaseChatMessage> messages);
        /**
         * For a live message, eventMessage calls this right after the list variant with the same
         * message, so an implementer of both methods sees each live message twice.
         */
        void notification(String from, BaseChatMessage message);
    }

    // 存储 聊天Session集合 key : parentId 会话父类的Id，群：groupJid 单聊 friendsJid
    private final Map<String, BaseChatSession> mChatMap = new HashMap<String, BaseChatSession>(1);

    // 接收消息通知时使用的临时消息列表
    private List<BaseChatMessage> msgList;

    /**
     * Holds at most one app-level hook. Null means no notifications are sent, and both private
     * notification helpers check for null before calling it.
     */
    private MessageNotificationListener messageNotificationListener;

    // 聊天相关监听接口
    private ChatMessageListener mChatMessageListener;
    /* 单例 */
    private static volatile PMChatBaseManager s_chat_mamager = null;

    /**
     * The constructor is public, so instances other than the one from getInstace can exist, and
     * each has its own session map and scratch list.
     */
    public PMChatBaseManager(IBaseProcessor _baseProcessor) {
        super(_baseProcessor);
        // The scratch list is created once. eventMessage clears and refills it for every live
        // message, so listeners get the same list object each time.
        msgList = new ArrayList<BaseChatMessage>();
    }

    /* 单例实例化PMChatBaseManager */
    public static PMChatBaseManager getInstace() {
        // Double-checked locking. The volatile field makes the built instance visible to other
        // threads. The second check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (s_chat_mamager == null) {
            synchronized (PMChatBaseManager.class) {
                if (s_chat_mamager == null) {
                    s_chat_mamager = new PMChatBaseManager(new BaseProcessor());
                }
            }
        }
        return s_chat_mamager;
    }

    /**
     * 根据父类Id 创建并返回相应的聊天对象
     */
    public BaseChatSession createChatSession(String parentId) {
        // The server part of parentId decides which kind of session is built. An id with no server
        // part returns null, and nothing is cached for it.
        JidManipulator jidJet = JidManipulator.Factory.create();
        String serverName = jidJet.getServerName(parentId);
        if (TextUtils.isEmpty(serverName)) {
            return null;
        }
        BaseChatSession chat = null;
        // The first lookup under the lock returns a cached session, so repeated calls for the same
        // id share one object.
        synchronized (mChatMap) {
            chat = mChatMap.get(parentId);
            if (null != chat) {
                return chat;
            }
        }
        // The session is built outside the lock. Its server name is compared with the conference
        // host (group session), the user's own server (friend session) and the public space
        // (public session). When none of them match, chat stays null.
        PMDataManager im = PMDataManager.getInstance();
        if (serverName.equals(im.getConferenceHost())) {
            chat = new GroupChatSession(parentId, this);
        } else if (serverName.equals(im.getServerName())) {
            chat = new FriendChatSession(parentId, this);
        } else if (serverName.equals(im.getPublicSpaceName())) {
            chat = new PublicChatSession(parentId, this);
        }
        // Second check under the lock. If another thread stored a session for this id while this
        // one was building, the stored one is returned and the new object is dropped, which keeps
        // one session per id.
        synchronized (mChatMap) {
            BaseChatSession existing = mChatMap.get(parentId);
            if (null != existing) {
                return existing;
            }
            mChatMap.put(parentId, chat);
        }
        return chat;

    }

    /**
     * 返回父类的聊天session (parentId为父类的ID)
     */
    public BaseChatSession getChatSession(String parentId) {
        // Only reads the map and never creates anything. Null means no session was created or
        // added for this id, or it has since been removed.
        final BaseChatSession ret;
        synchronized (mChatMap) {
            ret = mChatMap.get(parentId);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    /**
     * 根据ParentId删除指定聊天对象
     */
    public boolean removeChatSession(String parentId) {
        // A null or empty id returns false without touching the map.
        if (TextUtils.isEmpty(parentId)) {
            return false;
        }
        synchronized (mChatMap) {
            // remove returns the value it removed, so true means a session really was registered
            // under this id.
            BaseChatSession chat = mChatMap.remove(parentId);
            if (chat != null) {
                return true;
            }

        }
        return false;
    }

    /**
     * 根据聊天Session，删除指定聊天对象
     */
    public boolean removeChatSession(BaseChatSession session) {
        // Finds the key by identity (==), not equals, so only the exact instance stored in the map
        // is removed. The cost grows linearly with the number of sessions.
        synchronized (mChatMap) {
            Set<String> keys = mChatMap.keySet();
            if (keys.isEmpty()) {
                return false;
            }
            String parentId = null;
            for (String s : keys) {
                BaseChatSession session2 = mChatMap.get(s);
                if (session2 == session) {
                    parentId = s;
                    // Stops at the first key mapped to this instance. If the same instance was
                    // stored under several keys, only that first key is removed.
                    break;
                }
            }
            // parentId stays null when nothing matched, and an empty-string key is skipped too.
            // Both cases fall through and return false.
            if (!TextUtils.isEmpty(parentId)) {
                mChatMap.remove(parentId);
                return true;
            }
        }
        return false;
    }

    /**
     * 往聊天Map中添加一个聊天类
     */
    public boolean addChatSession(String parentId, BaseChatSession session) {
        // Never replaces an existing session. It returns false when the id already has one, so
        // sessions already handed out stay the ones in the map.
        synchronized (mChatMap) {
            BaseChatSession oldSession = mChatMap.get(parentId);
            if (oldSession != null) {
                return false;
            }
            mChatMap.put(parentId, session);
            return true;
        }
    }

    /**
     * 发送聊天信息
     */
    public void sendChatMessage(BaseChatMessage chatMessage) {
        // The order matters. The message is stored under its recipient first, then a
        // CommandMessage with code 1 tells observers about it, and only then is it sent or
        // uploaded. The notice therefore goes out before the network step starts.
        PALog.e(TAG, "发送消息，id = " + chatMessage.getMsgPacketId() + ",time = " + System.currentTimeMillis());
        insertOrUpdateMessage(chatMessage.getMsgTo(), chatMessage);// 直接存入本地数据库
        sendNotifiMessage(new CommandMessage(1,chatMessage,true));
        sendChatMessageToServers(chatMessage);
    }

    /**
     *   发送客户端隐藏消息
     */
    public void sendCustomChatMsgHide(ChatMessageCustomHide chatMessageCustomHide){
        // Hidden messages go into the custom hide store, not the main message table. They are sent
        // directly and skip the upload branch of sendChatMessageToServers.
        PMChatCustomHideMsgManager.getInstance().insertCustomHideMessage(chatMessageCustomHide);
        sendChatMessageToServer(chatMessageCustomHide);
    }

    /**
     * 发送客户端隐藏消息
     */
    public void sendCustomChatMsgHide(String toJid, String content, String subType){
        // Both toJid and content must be non-empty. Otherwise the method only logs and returns,
        // and nothing is stored or sent.
        if(TextUtils.isEmpty(content)||TextUtils.isEmpty(toJid)){
            Log.e(TAG,"send custom chat msg hide fail,content or toJid is empty");
            return;
        }
        JidManipulator jidManipulator = JidManipulator.Factory.create();
        // A JID with no server part is rejected here, the same test that makes createChatSession
        // return null.
        if(TextUtils.isEmpty(jidManipulator.getServerName(toJid))){
            Log.e(TAG,"send custom chat msg hide fail,jid is error,there is no server name,see ChatUtil.getJidByUserName");
            return ;
        }
        ChatMessageCustomHide customHide = new ChatMessageCustomHide(content);
        // subType is set only when it is non-empty. An empty or null subType leaves whatever
        // ChatMessageCustomHide holds by default.
        if(!TextUtils.isEmpty(subType))customHide.setSubType(subType);
        // Each message gets a fresh packet id. Later state updates find it again by this id
        // through isChatCustomHideMsg.
        customHide.setMsgPacketId(ChatUtil.getChatPacketId());
        customHide.setMsgTo(toJid);
        // The sender is the logged-in user's JID. The creation time comes from the server clock
        // held by PMDataManager, and the user name is the local part of toJid.
        customHide.setMsgFrom(PMDataManager.getInstance().getJid());
        customHide.setMsgProto(0);
        customHide.setMsgState(0);
        customHide.setMsgCreateCST(PMDataManager.getServerTime());
        customHide.setUserName(jidManipulator.getUsername(toJid));
        customHide.setChatType(CommonUtils.getChatType(toJid));
        // Passes the built message to the overload that stores it in the hidden store and sends
        // it.
        sendCustomChatMsgHide(customHide);
    }

    /** 插入会话窗口消息，非发送消息。一般用于插入单纯显示在会话中的自定义Notice消息，如图片已下载等 */
    public void insertMessage(BaseChatMessage message) {
        // The message is filed under its recipient by default. When the recipient is the current
        // user, it is filed under the sender instead. Example: a message from a@srv to the current
        // user is stored under a@srv.
        String chatsesionId = message.getMsgTo();
        String fromId = PMDataManager.getInstance().getJid();
        if (fromId.equals(chatsesionId)) {
            chatsesionId = message.getMsgFrom();
        }
        insertOrUpdateMessage(chatsesionId, message);
        // Sends the same code-1 notice as sendChatMessage, but nothing is sent to the server
        // afterwards.
        sendNotifiMessage(new CommandMessage(1,message,true));
    }

    /**
     * 重发聊天信息
     */
    public void resendChatMessage(BaseChatMessage chatMessage) {
        // Updates the stored message instead of inserting it again, then makes the same
        // send-or-upload choice as a first send.
        updateMessageAll(chatMessage.getMsgTo(), chatMessage);
        sendChatMessageToServers(chatMessage); // 上报
    }

    /**
     * 发送聊天至服务器
     */
    public void sendChatMessageToServers(BaseChatMessage chatMessage) {
        // Content types 1, 2 and 3 are cast to ChatMessageNetData, and their file path and URL
        // decide what happens next. Every other type is sent to the server directly.
        int msgContentType = chatMessage.getMsgContentType();
        if (1 == msgContentType || 2 == msgContentType || 3 == msgContentType) {
            ChatMessageNetData netData = (ChatMessageNetData)chatMessage;
            String path = netData.getmLocalPath();
            String url = netData.getmUrlPath();
            // A local path with no URL starts an upload through a new HttpUploadOrDownload that is
            // given this manager and the message. Nothing is sent from this method in that case.
            if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
                // 有localpath和url为空的才上传
                HttpUploadOrDownload httpUploadOrDownload = new HttpUploadOrDownload(PMChatBaseManager.this);
                httpUploadOrDownload.httpUploadFile(path, msgContentType, netData);// 上传
            } else if (!TextUtils.isEmpty(url)) {
                sendChatMessageToServer(chatMessage);
            }
        } else {
            sendChatMessageToServer(chatMessage);
        }
    }

    /**
     * 当多媒体下载失败时，重新下载
     */
    public void reDownloadChatMessage(BaseChatMessage chatMessage) {
        // The stored row is updated keyed by the sender, while resend uses the recipient. Content
        // types other than 1, 2 and 3 are updated but not downloaded.
        updateMessageAll(chatMessage.getMsgFrom(), chatMessage);
        int msgContentType = chatMessage.getMsgContentType();
        if (1 == msgContentType || 2 == msgContentType || 3 == msgContentType) {
            // Downloads from the stored URL whatever the local path holds. The same three content
            // types as the upload branch are cast to ChatMessageNetData.
            String url = ((ChatMessageNetData)chatMessage).getmUrlPath();
            HttpUploadOrDownload httpUploadOrDownload = new HttpUploadOrDownload(PMChatBaseManager.this);
            httpUploadOrDownload.httpDownFile(url, msgContentType, (ChatMessageNetData)chatMessage);// 下载
        }
    }

    /**
     * 将消息插入或更新到数据库
     */
    public boolean insertOrUpdateMessage(String parentId, BaseChatMessage chatMessage) {
        // A new BaseProcessing is built for each call, here and in most data methods below, so
        // this class holds no database handle of its own. The boolean is BaseProcessing's result.
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.insertMessage(parentId, chatMessage);
    }

    /**
     * 加载本地消息
     */
    public List<BaseChatMessage> getMessageList(String parentId, int count, Long cst, boolean isSearch) {
        // count, cst and isSearch are passed through unchanged. cst is a boxed Long here but a
        // primitive long in the type-filtered variants.
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getMessageList(parentId, count, cst, isSearch);
    }

    /**
     * 批量读取
     */
    public boolean updateMessageStateRead(String parentId, List<String> packetIds){
        // The code-2 notice carries a placeholder text message whose only field set is the
        // recipient, parentId, which tells observers which conversation changed. It is sent before
        // the database update runs.
        BaseProcessing baseProcessing = new BaseProcessing();
        ChatMessageText chatMessage = new ChatMessageText();
        chatMessage.setMsgTo(parentId);
        sendNotifiMessage(new CommandMessage(2,chatMessage));
        return baseProcessing.updateMessageStateRead(parentId, packetIds);
    }

    /**
     * 批量读取
     */
    public boolean updateMessageStateReadExceptTemplate(String parentId, List<String> packetIds){
        // Same notice-then-update order as updateMessageStateRead, but it delegates to the update
        // that leaves template messages out.
        BaseProcessing baseProcessing = new BaseProcessing();
        ChatMessageText chatMessage = new ChatMessageText();
        chatMessage.setMsgTo(parentId);
        sendNotifiMessage(new CommandMessage(2,chatMessage));
        return baseProcessing.updateMessageStateReadExceptTemplate(parentId, packetIds);
    }

    /**
     * 搜索聊天记录
     */
    public List<BaseChatMessage> searchChatMsg(String toId, String bodyContent) {
        ChatProcessing chatProcessing = new ChatProcessing();
        return chatProcessing.searchChatMsg(toId, bodyContent);
    }

    /**
     * 删除聊天信息
     */
    public boolean deleteChatMessage(String fromId, String packetId) {
        // Only the user-name part of fromId reaches the delete, so the host part of the JID plays
        // no role in which row is removed.
        String username = JidManipulator.Factory.create().getUsername(fromId);
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.deleteChatMessage(username, packetId);
    }

    /**
     * 根据msgContentType 批量删除消息
     */
    public boolean deleteChatMessageByType(String parentId, String type, String  notInType){
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.deleteChatMessageByType(parentId, type, notInType);
    }

    /**
     * 删除指定ParentId的聊天信息
     */
    public boolean deleteAllChatMessage(String parentId,String chatType){
        // Here parentId is a name without a host, and the host is added below to rebuild a full
        // JID. Hidden custom messages and the conversation's last-message record are cleared even
        // when the main delete returns false.
        BaseProcessing baseProcessing = new BaseProcessing();
        boolean isDeleted =  baseProcessing.deleteAllChatMessage(parentId);
        PMChatCustomHideMsgManager.getInstance().deleteAllChatCustomHideMessageByUserName(parentId);
        // 清除掉是否有最后一条消息
        ConversationProcessing cp = new ConversationProcessing();
        cp.clearLastMsg(parentId);
        if (isDeleted){
            String userId;
            // "friends" appends the user's own server, "public" appends the public space, and any
            // other chatType, null included, appends the conference host. Example: parentId
            // "alice" with chatType "friends" and server "srv" gives "alice@srv".
            if ("friends".equals(chatType)){
                userId = parentId + "@" + PMDataManager.getInstance().getServerName();
            }else if("public".equals(chatType)){
                userId = parentId + "@" + PMDataManager.getInstance().getPublicSpaceName();
            }else{
                userId = parentId + "@" + PMDataManager.getInstance().getConferenceHost();
            }
            // Type 8 is routed with no packet id and no message, and only when rows were deleted.
            // It has an effect only if a session or hidden message matches the rebuilt JID.
            processingTheMessage(userId, 8,null,null, isDeleted);
        }
        return isDeleted;
    }

    /**
     * 更新消息发送时更新发送状态
     */
    public boolean updateMessageState(String fromId, String packetId, int msgState, BaseChatMessage obj) {
        // Hidden custom messages update their own store, and every other message goes through
        // BaseProcessing. When obj is null, isChatCustomHideMsg looks the packet id up in the
        // hidden store to decide.
        boolean isSuccess = false;
        try {
            if (isChatCustomHideMsg(obj, packetId)) {
                isSuccess = PMChatCustomHideMsgManager.getInstance().updateChatCustomHideMessageReadState(packetId, msgState);
            }else{
                BaseProcessing baseProcessing = new BaseProcessing();
                isSuccess =  baseProcessing.updateMsgState(fromId, packetId, msgState);
            }
        } catch (Exception e) {
            PALog.e("DB", e.getMessage());
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 更新消息发送状态
     */
    public boolean updateMessageState(String fromId, String packetId, int msgState) {
        // Passing a null message makes the decision depend only on whether packetId is found in
        // the hidden store.
        return updateMessageState(fromId, packetId, msgState, null);
    }

    /**
     * 更新消息状态
     */
    public boolean updateMessageState(String fromId, String packetId, int msgState, long expires) {
        // Delegates with a null message, so the same packet-id lookup decides which store receives
        // msgState and expires.
        return updateMessageState(fromId, packetId, msgState, expires, null);
    }

    /**
     * 更新消息状态
     */
    public boolean updateMessageState(String fromId, String packetId, int msgState, long expires, BaseChatMessage obj) {
        // Same routing as the four-argument version but also writes expires. On a send success,
        // eventMessage passes the message's creation time as expires.
        boolean isSuccess = false;
        try {
            if (isChatCustomHideMsg(obj, packetId)) {
                isSuccess = PMChatCustomHideMsgManager.getInstance().updateChatCustomHideMessageReadState(packetId, msgState, expires);
            }else{
                BaseProcessing baseProcessing = new BaseProcessing();
                isSuccess =  baseProcessing.updateMsgState(fromId, packetId, msgState, expires);
            }
        } catch (Exception e) {
            PALog.e("DB", e.getMessage());
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 更新所有消息状态（需已登录用户）
     */
    public void updateAllMessageState() {
        // Does nothing while the stored user name is empty. eventMessage calls this on
        // EVENT_LOGOUT_BEFORE.
        if (!TextUtils.isEmpty(PMDataManager.getInstance().getUsername())) {
            BaseProcessing baseProcessing = new BaseProcessing();
            baseProcessing.updateAllMessageState();
        }
    }

    /**
     * 更新消息上传状态
     */
    public boolean updateMessageUpload(String fromId, String packetId, int msgUploadState) {
        BaseProcessing baseProcessing = new BaseProcessing();
        // A code-2 notice carrying the packet id goes out before the upload state is written.
        sendNotifiMessage(new CommandMessage(2,packetId));
        return baseProcessing.updateMsgUploadState(fromId, packetId, msgUploadState);
    }

    /**
     * 更新消息信息
     */
    public boolean updateMessageAll(String fromId, BaseChatMessage data) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.updateMessageAll(fromId, data);
    }

    /**
     * 获取群信息
     */
    public GroupContact getGroupInfo(String groupId) {
        GroupProcessing groupProcessing = new GroupProcessing();
        return groupProcessing.getGroupInfo(groupId);
    }

    /**
     * 获取好友信息
     */
    public FriendsContact getFriendInfo(String friendsId) {
        // Reads FriendsDao directly on the default database helper, bypassing the processing
        // classes. The argument is used as a user name.
        FriendsDao friendsDao = new FriendsDao(PMDataManager.defaultDbHelper());
        return friendsDao.getUserInfoByUsername(friendsId);
    }
    /**
     * 获取群成员信息
     */
    public GroupMemberContact getGroupMemberInfo(String roomId, String memberName){
        // Reads GroupMemeberDao directly on the default database helper and passes true as the
        // last argument unchanged.
        GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
        return groupMemeberDao.getGroupMember(roomId, memberName,  true);
    }

    /**
     * 获取公众号信息
     */
    public PublicAccountContact queryPublicAccountInfo(String queryPublicAccountId) {
        // Reads PublicAccountDao directly on the default database helper, looking the account up
        // by the given id.
        PublicAccountDao publicAccountDao = new PublicAccountDao(PMDataManager.defaultDbHelper());
        return publicAccountDao.getPublicAccount(queryPublicAccountId);
    }

    /**
     * 获取聊天背景
     */
    public String getChatBackground(String parentId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getChatBackground(parentId);
    }

    /**
     * 获取输入框草稿
     */
    public String getDraft(String sessionId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getDraft(sessionId);
    }

    /**
     * 根据messageId加载本地消息
     */
    public List<BaseChatMessage> getMessageListById(String sessionId, int messageId, boolean search_sort_by_type) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getMessageListById(sessionId, messageId, search_sort_by_type);
    }

    /**
     * 根据cst 读取消息
     */
    public List<BaseChatMessage> getMessageListByCST(String sessionId, long cst, boolean search_sort_by_type){
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getMessageListByCST(sessionId, cst, search_sort_by_type);
    }

    /**
     * 根据msgContentType 加载本地消息
     */
    public List<BaseChatMessage> getMessageListByType(String sessionId, String type, String notType, int count,long cst, boolean isSearch) {
        // Same as the full getMessageList with an empty instruction filter.
        return getMessageList(sessionId, type, notType, "", count, cst, isSearch);
    }

    /**
     * 根据msgContentType,instruction 加载本地消息
     */
    public List<BaseChatMessage> getMessageList(String sessionId, String type, String notType, String instruction, int count, long cst, boolean isSearch) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getMessageListByType(sessionId, type, notType, instruction, count, cst, isSearch);
    }

    /**
     * 更新输入框草稿
     */
    public boolean setDraft(String parentId, String draft) {
        BaseProcessing baseProcessing = new BaseProcessing();
        // The code-4 notice with no payload is sent whatever the save returned, so observers are
        // told even when the draft was not stored.
        boolean result = baseProcessing.setDraft(parentId, draft);
        sendNotifiMessage(new CommandMessage(4,null));
        return result;
    }

    /**
     * 获取上次输入样式
     */
    public int getLastInputStyle(String username) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getLastInputStyle(username);
    }

    /**
     * 设置上次输入样式
     */
    public boolean setLastInputStyle(String username, int style) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.setLastInputStyle(username, style);
    }

    /**
     * 获取聊天设置信息
     */
    public ChatSetting getChatSetting(String jid) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getChatSetting(jid);
    }

    /**
     * 获取聊天置顶信息
     */
    public boolean getStick(String uuid) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getStick(uuid);
    }

    /**
     * 聊天置顶接口
     */
    public boolean setStick(String type, boolean stick) {
        BaseProcessing baseProcessing = new BaseProcessing();
        // The first argument, named type, is passed straight through as the key for the stick
        // flag.
        return baseProcessing.setStick(type, stick);
    }

    /**
     * 设置聊天背景
     */
    public boolean setChatBackground(String parentId, String backgroud) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.setChatBackground(parentId, backgroud);
    }

    /**
     * PM 事件分发处理
     */
    @Override
    protected void eventMessage(int code, int eventID, int type, String toJID, Object object, boolean isock) {
        // Dispatch uses only type. code and eventID are not read here. toJID names the
        // conversation, and isock is passed on to notices, sessions and the listener gate.
        switch (type) {
        case EventMessage.EVENT_LOGOUT_BEFORE:
            // 重置消息状态、过滤缓存并移除会话监听
            updateAllMessageState();
            MessageFilter.getInstance().resetCache();
            PMConversationManager.getInstance().removeAllListener();
            break;
        case EventMessage.EVENT_MSG:
            if (object instanceof BaseChatMessage) {
                BaseChatMessage chatMessage = (BaseChatMessage) object;
                // Content type 21 is dropped entirely: no notice, no download, no session routing
                // and no listener call.
                if (21 == chatMessage.getMsgContentType()) {
                    return ;
                }
                //只过滤直播类型，则不做其他处理
                if (object instanceof ChatMessageNotice) {
                    ChatMessageNotice chatMessageNotice = (ChatMessageNotice) object;
                    if (chatMessageNotice.getmCommand()!=null) {
                        String command = chatMessageNotice.getmCommand();
                        // A notice carrying one of these five commands breaks out of the switch
                        // and skips every step below it, including notices and listeners.
                        if ("ANCHOR_NEW_MSG".equals(command) || "INTERACT_NEW_MSG".equals(command) ||
                                "LIVE_NEW_NOTICE".equals(command) || "LIVE_DISABLED".equals(command) || "LIVE_NEW_ANCHOR".equals(command))
                        break;
                    }
                }
              //如果是离线消息，不接收和处理消息通知
                if (!TextUtils.isEmpty(IMClientConfig.getInstance().getAccesstoken())&&isock){
                    // Both notification overloads fire only when an access token is set and isock
                    // is true. The shared list is cleared first, so it holds exactly this one
                    // message.
                    msgList.clear();
                    msgList.add(chatMessage);
                    notification(toJID,msgList);
                    notification(toJID,chatMessage);
                }
                // The code-1 notice, the media check and session routing with type 0 happen for
                // every message that reaches this point, whatever the value of isock.
                sendNotifiMessage(new CommandMessage(1,chatMessage,isock));
                downloadMsgWhenNeed(chatMessage);
                processingTheMessage(toJID, 0, chatMessage.getMsgPacketId(), chatMessage, isock);
                if (mChatMessageListener != null) {
                    // The ChatMessageListener is called last, after storage notices and session
                    // routing, and only if one is set.
                    mChatMessageListener.onReceiveMessge(chatMessage);
                }
            } else if (object instanceof String) {
                // Only the string "update_ui" has an effect: a code-4 notice with "update", then
                // onUpdate on every cached session. Other strings are ignored.
                String data = (String) object;
                if ("update_ui".equals(data)){
                    sendNotifiMessage(new CommandMessage(4,"update",true));
                    refreshAllSession();
                }
                // 兼容离线消息接口
            }else if (!TextUtils.isEmpty(toJID) && "offline_jid".equals(toJID)) {
                if (!TextUtils.isEmpty(IMClientConfig.getInstance().getAccesstoken()) && isock){
                    notification(toJID,(List<BaseChatMessage>) object);
                }
                if (mChatMessageListener != null) {
                    mChatMessageListener.onLoadOfflineMessage((List<BaseChatMessage>) object);
                }
            }
            break;
        case EventMessage.EVENT_MSG_SUCCESS:
            if (object instanceof BaseChatMessage) {
                BaseChatMessage chatMessage = (BaseChatMessage) object;
                // On success the session gets type 1 first, then the stored state becomes 1 with
                // the creation time as expires, then onSendSuccess runs.
                processingTheMessage(toJID, 1, chatMessage.getMsgPacketId(), chatMessage, true);
                updateMessageState(toJID, chatMessage.getMsgPacketId(), 1, chatMessage.getMsgCreateCST(), chatMessage);
                if (mChatMessageListener != null) {
                    mChatMessageListener.onSendSuccess(chatMessage);
                }
            }
            break;
        case EventMessage.EVENT_MSG_FAILURE:
        case EventMessage.EVENT_MSG_TIMEOUT:
            // Failure and timeout are handled the same way, and the payload may be a bare packet
            // id or the message. Both forms route type 2 to the session without a message object
            // and set the state to -1.
            if (object instanceof String) {
                String packetId = (String) object;
                processingTheMessage(toJID, 2, packetId, null, true);
                // A null message here makes isChatCustomHideMsg resolve the packet id through the
                // hidden store before choosing where to write -1.
                updateMessageState(toJID, packetId, -1, null);
            } else if(object instanceof BaseChatMessage) {
                BaseChatMessage baseChatMessage = (BaseChatMessage) object;
                processingTheMessage(toJID, 2, baseChatMessage.getMsgPacketId(), null, true);
                updateMessageState(toJID, baseChatMessage.getMsgPacketId(), -1, baseChatMessage);
                // Only the message form reaches onSendFail. A bare packet-id failure updates
                // storage and the session but calls no listener.
                if (mChatMessageListener != null) {
                    mChatMessageListener.onSendFail(baseChatMessage);
                }
            }
            break;
        default:
            break;

        }
    }

    /**
     * 需要时下载消息中的多媒体文件
     * @param message 消息
     */
    public void downloadMsgWhenNeed(BaseChatMessage message){
        // A null message is ignored.
        if(message==null)return ;
        if(isNeedDownload(message)){
            // isNeedDownload returns true only for content types 1, 2 and 3, which
            // sendChatMessageToServers also treats as ChatMessageNetData, so this cast matches
            // that handling.
            String urlpath = ((ChatMessageNetData)message).getmUrlPath();
            HttpUploadOrDownload httpUploadOrDownload = new HttpUploadOrDownload(PMChatBaseManager.this);
            httpUploadOrDownload.httpDownFile(urlpath, message.getMsgContentType(), (ChatMessageNetData)message);// 下载
        }
    }
    /**
     * 是否需要单独下载多媒体
     * @param message 消息
     */
    private boolean isNeedDownload(BaseChatMessage message) {
        if(message==null)return false;
        int msgContentType = message.getMsgContentType();
        // Types 2 and 3 always download, with no config or URL check.
        if(2 == msgContentType || 3 == msgContentType){
            return true;
        }else if(msgContentType == 1){ // 图片仅自动下载gif，受配置开关控制
            String urlPath = ((ChatMessageImage)message).getmUrlPath();
            // Type 1 downloads only when the "autoDownloadGif" setting is not "0" in any case, the
            // URL is non-empty and it ends in "gif". A null setting counts as enabled. Example:
            // "a.gif" with setting "1" gives true, and "a.png" gives false.
            if("0".equalsIgnoreCase(PAConfig.getConfig("autoDownloadGif")) || TextUtils.isEmpty(urlPath) || !urlPath.endsWith("gif")){
                return  false;
            }
            return true;
        }
        return false;
    }
    /**
     * Event刷新所有Session对象
     */
    private void refreshAllSession() {
        if (mChatMap == null) {
            return;
        }
        // Sessions are updated while the map lock is held, so create, add and remove calls from
        // other threads wait until the whole loop ends.
        synchronized (mChatMap) {
            for (String key : mChatMap.keySet()) {
                BaseChatSession session = mChatMap.get(key);
                if (session != null) {
                    session.onUpdate();
                }
            }
        }
    }

    /**
     * 消息进入处理流程
     */
    public void processingTheMessage(String ParentId, int type, String obj, BaseChatMessage object, boolean isock) {
        // A hidden message, found through the object or, when the object is null, through the
        // packet id obj, goes to the hidden-message manager and never reaches a session.
        if (isChatCustomHideMsg(object, obj)) {
            PMChatCustomHideMsgManager.getInstance().processingTheMessage(ParentId, type, obj, object, isock);
            return;
        }
        // For billing messages the resource after the first "/" is cut off, so the message reaches
        // the session keyed by the bare JID. Example: "bill@srv/res" becomes "bill@srv".
        if(object!=null && ParentId.contains("/") && object instanceof ChatMessageBilling){
            ParentId = ParentId.substring(0, ParentId.indexOf("/"));
        }

        // Only an existing session receives the call. No session is created here, so events for
        // conversations without a cached session are not routed.
        if (mChatMap.containsKey(ParentId)) {
            BaseChatSession session = mChatMap.get(ParentId);
            if (session != null) {
                session.processingTheMessage(obj, object, type, isock);
            }
        }

    }

    /** 判断是否 客户端缓存的消息*/
    private boolean isChatCustomHideMsg(BaseChatMessage messageObj, String packetid){
        // 判断是消息，还是指令
        if (null == messageObj && TextUtils.isEmpty(packetid)){
            // A null message together with an empty packet id leaves nothing to check.
            return false;
        }
        // 如果是msg
        BaseChatMessage baseChatMessage = messageObj;
        // With no message object, the packet id is looked up in the hidden store. An ordinary
        // message's id finds nothing there, so the result is false.
        if (null == baseChatMessage){
            // 如果是指令
            baseChatMessage = PMChatCustomHideMsgManager.getInstance().getChatCustomHideMessageById(packetid);
        }
        if (null == baseChatMessage){
            return false;
        }
        // 是否本地缓存的类型
        if (BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE == baseChatMessage.getMsgContentType()){
            // Only CONTENT_TYPE_CUSTOM_HIDE counts. An object of any other content type returns
            // false.
            return true;
        }
        return false;
    }


    /**
     * Calls updateAfterProcessMsgList on every cached session, then logs. Returns early when no
     * session is cached.
     */
    public void updateAfterProcessMsgList() {
        if (mChatMap == null || mChatMap.isEmpty()) {
            return;
        }
        for (String key : mChatMap.keySet()) {
            BaseChatSession session = mChatMap.get(key);
            if (session != null) {
                session.updateAfterProcessMsgList();
            }
        }
        PALog.e(TAG, "刷新聊天页面及消息缓存");
    }

    /**
     * 接收到离线消息的回调
     */
    public void onReceivedOffLineMsgList(int count, Map<String, List<BaseChatMessage>> listMap) {
        // Offline batches are keyed by session id. Only keys with a cached session receive their
        // list along with the overall count. Other keys are skipped, and an empty session map or
        // batch map returns at once.
        if (mChatMap == null || mChatMap.isEmpty()) {
            return;
        }
        if (listMap == null || listMap.isEmpty()) {
            return;
        }
        Set<String> keys = listMap.keySet();
        for (String key : keys) {
            BaseChatSession session = mChatMap.get(key);
            if (session != null) {
                session.onReceivedOfflineMsgList(count, listMap.get(key));
            }
        }

    }

    /**
     * 发送成功，更新图片的url路径等信息到数据库，给回执用
     */
    public void updateTransmissionSuccess(String jid, String id, BaseChatMessage message) {
        // Routes type 3 with the packet id and the message, so the session or the hidden-message
        // manager handles a completed transfer.
        processingTheMessage(jid, 3, id, message, true);
    }

    /**
     * 发送失败
     */
    public void updateTransmissionFailed(String jid, String id, BaseChatMessage message) {
        // Routes type 4 with the packet id and the message, the transfer-failure counterpart of
        // updateTransmissionSuccess.
        processingTheMessage(jid, 4, id, message, true);
    }

    /**
     * 获取指定父类最后一条记录的Id
     */
    public int getLastMesssageId(String parentId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getLastMesssageId(parentId);
    }

    /**
     *  获取第一条未读消息的Id
     */
    public int getFirstUnreadMsgId(String parentId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getFirstUnreadMsgId(parentId);
    }

    /**
     * 获取指定父类未读消息的个数
     */
    public int getTemplateUnreadCount(String parentId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getTemplateUnreadCount(parentId);
    }

    /**
     * isMultiMsg is passed through unchanged to BaseProcessing.
     */
    public int getTemplateUnreadCount(String parentId, boolean isMultiMsg) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getTemplateUnreadCount(parentId, isMultiMsg);
    }

    /** 获取最后一条消息（时间排序） */
    public BaseChatMessage getLastMsgSortByCST(String parentId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getLastMsgSortByCST(parentId);

    }

    /** 获取当前会话窗口最后一条消息的packetId */
    public String getLastPacketId(String toJid) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getLastPacketId(toJid);
    }

    /**
     * 消息通知监听
     * 如果app层要对收到的消息做通知处理、必须setMessageNotificationListener
     */
    public void setMessageNotificationListener(
            MessageNotificationListener listener) {
        // Replaces any earlier listener, since only one is kept at a time. Passing null has the
        // same effect as removeMessageNotificationListener.
        messageNotificationListener = listener;

    }
    /**
     * 移除消息通知监听
     */
    public void removeMessageNotificationListener(){
        // The null check changes nothing: after this call the field is null either way.
        if (messageNotificationListener!=null){
            messageNotificationListener = null;
        }
    }
    /**
     * Does nothing when no notification listener is set.
     */
    private void notification(String from, List<BaseChatMessage> list) {
        if (messageNotificationListener != null) {
            messageNotificationListener.notification(from, list);
        }

    }

    private void notification(String from, BaseChatMessage message) {
        if (messageNotificationListener != null) {
            messageNotificationListener.notification(from, message);
        }

    }

    public MessageNotificationListener getMessageNotificationListener() {
        return messageNotificationListener;
    }

    public ChatMessageListener getmChatMessageListener() {
        return mChatMessageListener;
    }

    /**
     * Clears the main message table and the hidden store. The code-2 "delete" notice goes out only
     * when the main delete reported success.
     */
    public boolean deleteAllMessage(){
        BaseProcessing baseProcessing = new BaseProcessing();
        boolean result = baseProcessing.deleteAllMessage();
        PMChatCustomHideMsgManager.getInstance().deleteAllChatCustomHideMessage();
        if (result){
            sendNotifiMessage(new CommandMessage(2,"delete"));
        }
        return result;
    }

    /** 获取帐单消息 */
    public List<BaseChatMessage> getBillingMsgList(String toJid) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getBillingMsgList(toJid);
    }

    /** 获取未读的 主动帐单类型 消息 */
    public List<BaseChatMessage> getUnreadBillingMsgList(String toJid) {
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getUnreadBillingMsgList(toJid);
    }

    /**
     * The flag is written as upload state 4 through updateMsgUploadState, keyed by user name and
     * packet id. Unlike updateMessageUpload, no notice is sent.
     */
    public boolean setBillingMsgIsRead(String userName ,String packetId){
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.updateMsgUploadState(userName, packetId,4);
    }
    public boolean setAllBillingMsgIsRead(String userName){
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.setAllBillingMsgIsRead(userName);
    }

    public void removeChatMessageListener(){
        mChatMessageListener = null;
    }

    /**
     * Only one ChatMessageListener is kept. Setting a new one replaces the old, and eventMessage
     * checks for null before each call.
     */
    public void setChatMessageListener(ChatMessageListener chatMessageListener) {
        mChatMessageListener = chatMessageListener;
    }

    /**
     * 获取隐藏消息列表
     * @param parent 父操作人的jid
     */
    public List<BaseChatMessage> getHiddenMessageList(String parent){
        BaseProcessing baseProcessing = new BaseProcessing();
        return baseProcessing.getHiddenMessageList(parent);
    }

    /**
     * 从网络拉取聊天记录
     * @param jid 需要拉取聊天记录的聊天节点
     * @param cst 根据那个时间点进行消息拉取
     * @param size 拉取聊天记录的数量
     * @param callback 拉取完成回调
     */
    public void getMsgListFromServer(String jid, long cst, int size, ChatHistoryProcessing.GetMessageCallback callback){
        // Each call builds a new ChatHistoryProcessing bound to jid. cst and size are passed
        // through, and the result arrives through callback.
        ChatHistoryProcessing cp = new ChatHistoryProcessing();
        cp.setmJid(jid);
        cp.getMessageFromServer(cst, size, callback);
    }

    /**
     * 重新下载媒体文件
     * @param bcm 需要重新下载媒体文件的消息
     * @param callback 下载工作完成回调
     */
    public void downloadMsg(BaseChatMessage bcm, ChatHistoryProcessing.GetMessageCallback callback){
        ChatHistoryProcessing cp = new ChatHistoryProcessing();
        // The callback is attached to the new helper before downloadMsg runs, since downloadMsg
        // takes only the message.
        cp.setCallback(callback);
        cp.downloadMsg(bcm);
    }
}
