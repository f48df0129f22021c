/*
 * Gives the chat layer one place to read and change locally stored chat messages and
 * per-conversation settings. Almost every method opens a new ChatMessgeDao bound to the given user
 * or jid, or a new ChatSettingDao, over PMDataManager.defaultDbHelper() at call time. It then
 * returns the DAO's answer unchanged, so no DAO is kept between calls apart from the
 * chatSettingDao field. Settings such as draft, input style, background and pin state are keyed by
 * the user string, and pinning is stored as a priority timestamp. A few helpers build message
 * objects in memory or reuse other methods instead of calling a DAO directly.
 */
package com.pingan.paimkit.module.chat.processing;

import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.ChatSetting;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.ChatDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatSettingDao;

import java.util.List;

public class BaseProcessing {

    /**
     * Built once per instance with the helper returned at construction. Only getChatBackground
     * reads through it, while the other setting methods create a fresh ChatSettingDao per call and
     * so use whatever helper defaultDbHelper returns at that moment.
     */
    ChatSettingDao chatSettingDao = new ChatSettingDao(PMDataManager.defaultDbHelper());

    /**
     * 插入消息
     *
     * @param user
     * @param chatMessage
     * @return
     */
    public boolean insertMessage(String user, BaseChatMessage chatMessage) {
        // The DAO is created per call for the given user, so callers must pass the conversation
        // the message belongs to; the boolean is the DAO's insert result.
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return chatDao.insertMessage(chatMessage);
    }

    public boolean isExistMsg(String jid, String packId) {
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), jid);
        return chatDao.isExistMsg(packId);
    }

    /**
     * 获取消息
     *
     * @param user
     * @param pageSize
     * @param pageStartTime
     * @return
     */
    public List<BaseChatMessage> getMessageList(String user, int pageSize,
                                                Long pageStartTime, boolean pageUp) {
        // pageStartTime is the paging anchor and pageUp picks the direction; both go straight to
        // the DAO, which decides how a null anchor is handled.
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return chatDao.getMessageList(pageSize, pageStartTime, pageUp);
    }

    public List<BaseChatMessage> getMessageListById(String user, int messageId, boolean pageUp) {
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return chatDao.getMessageListById(messageId, pageUp);
    }

    public List<BaseChatMessage> getMessageListByCST(String user, long timeCST, boolean pageUp) {
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return chatDao.getMessageListByCST(timeCST, pageUp);
    }

    public List<BaseChatMessage> getMessageListByType(String user, String msgType, String subMsgBodyType,
                                                      String objectKey, int contentType, long createTime, boolean pageUp) {
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        // The argument order changes here: createTime is passed before contentType, the reverse of
        // this method's own parameter list.
        return chatDao.getChatMessageByType(msgType, subMsgBodyType, objectKey, createTime, contentType, pageUp);
    }

    /**
     * 更新消息状态 to read
     *
     * @param user
     */
    public boolean updateMessageStateRead(String user, List<String> packetIds) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageStateRead(packetIds);
    }
    /**
     * 更新消息状态 to read 除了模板
     *
     * @param user
     */
    public boolean updateMessageStateReadExceptTemplate(String user, List<String> packetIds) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageStateReadExceptTemplate(packetIds);
    }


    /**
     * 根据消息类型更新消息状态
     *
     * @param user
     * @param msgType
     * @param subMsgBodyType
     * @param objectKey
     * @return
     */
    public boolean updateMessageStateByType(String user, String msgType, String subMsgBodyType, String objectKey) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageStateByType(msgType, subMsgBodyType, objectKey);
    }

    /**
     * 删除消息
     *
     * @param chat
     * @param packet
     */
    public boolean deleteChatMessage(String chat, String packet) {
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), chat);
        return chatDao.deleteChatMessage(packet);
    }

    public boolean deleteChatMessageByType(String chat, String msgType, String subMsgBodyType) {
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), chat);
        return chatDao.deleteChatMessageByType(msgType, subMsgBodyType);
    }

    /**
     * 获取聊天背景
     *
     * @param user
     * @return
     */
    public String getChatBackground(String user) {
        // Reads through the shared field instead of a new DAO, so the result comes from the helper
        // fetched when this object was built.
        return chatSettingDao.getChatBackground(user);
    }

    public String getDraft(String user) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        return dao.getChatDraft(user);
    }

    public boolean setDraft(String user, String draft) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        return dao.updateChatDraft(user, draft);
    }

    public int getLastInputStyle(String user) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        return dao.getChatInputStyle(user);
    }

    public boolean setLastInputStyle(String user, int style) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        return dao.updateChatInputStyle(user, style);
    }

    public ChatSetting getChatSetting(String user) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        return dao.queryChatSetting(user);
    }

    public boolean getStick(String user) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        // Pinned state is derived from the stored priority time: any value above 0 counts as
        // pinned, so 0 (what setStick(user, false) writes) or a negative value means not pinned.
        long priorityTime = dao.getChatPriorityTime(user);
        return priorityTime > 0;
    }

    /**
     * 置顶、取消置顶
     *
     * @param user
     * @return
     */
    public boolean setStick(String user, boolean stick) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        if (stick) {
            // Pinning stores the current server time as the priority. For example, pinning at
            // server time 1700 stores 1700 and getStick then returns true, while unpinning stores
            // 0L, which getStick reads as false.
            return dao.updateChatPriorityTime(user, PMDataManager.getServerTime());
        } else {
            return dao.updateChatPriorityTime(user, 0L);
        }
    }

    public boolean deleteAllChatMessage(String user) {
        // Clears only the conversation given by user; deleteAllMessage below goes through ChatDao,
        // which takes no user.
        ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return chatDao.deleteAllChatMessage();
    }

    /**
     * 更新消息状态 to myread
     *
     * @param user       要更新的消息的 jid 名字
     * @param packetId   消息packetId
     * @param msgReaded
     * @param updateTime
     */
    public boolean updateMsgState(String user, String packetId, int msgReaded, long updateTime) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageReadState(packetId, msgReaded, updateTime);
    }

    /**
     * 更新消息状态 to myread
     *
     * @param user       要更新的消息的 jid 名字
     * @param packetId   消息packetId
     * @param msgReaded
     */
    public boolean updateMsgState(String user, String packetId, int msgReaded) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageReadState(packetId, msgReaded);
    }

    public void updateAllMessageState() {
        DBHelper dbHelper = PMDataManager.defaultDbHelper();
        // Calls the helper directly and does nothing when defaultDbHelper returns null, so it is a
        // silent no-op while no default helper is available.
        if (dbHelper != null) {
            dbHelper.updateAllMessageState();
        }
    }

    /**
     * 更新消息上传状态
     *
     * @param user          要更新的消息的 jid 名字
     * @param packetId      消息packetId
     * @param myUpload
     */
    public boolean updateMsgUploadState(String user, String packetId, int myUpload) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageUpload(packetId, myUpload);
    }

    public boolean updateMessageAll(String user, BaseChatMessage message) {
        // Writes the whole message object back through the DAO, unlike the single-field updates
        // above.
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.updateMessageAll(message);
    }

    /**
     * 设置聊天背景
     *
     * @param user
     * @param backId
     * @return
     */
    public boolean setChatBackground(String user, String backId) {
        ChatSettingDao dao = new ChatSettingDao(PMDataManager.defaultDbHelper());
        return dao.updateChatBackround(user, backId);
    }

    public ChatMessageNotice getNoticeDroidMsg(String from, String msg, String packetId, String command) {
        // Fixes the read state to 2 and otherwise builds the same notice as the five-argument
        // version.
        return getNoticeDroidMsg(from, msg, packetId, command, 2);
    }
    /**
     * 获取 ChatMessageNotice 类型消息bean
     *
     * @return ChatMessageNotice
     */
    public ChatMessageNotice getNoticeDroidMsg(String from, String msg, String packetId, String command, int readState) {
        // The notice is only built in memory; nothing here stores it, so it must go through
        // insertMessage to be saved.
        ChatMessageNotice mMsgNotify = new ChatMessageNotice();
        // Every notice gets id -2, proto 1 and display flag 1. The recipient is the logged-in
        // user's jid and the creation time is the current server time.
        mMsgNotify.set_Id(-2);
        mMsgNotify.setMsgTo(PMDataManager.getInstance().getJid());
        mMsgNotify.setMsgFrom(from);
        mMsgNotify.setMsgProto(1);
        mMsgNotify.setMsgState(readState);
        mMsgNotify.setmContentType(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE);
        mMsgNotify.setMsgContent(msg);
        mMsgNotify.setMsgPacketId(packetId);
        mMsgNotify.setIsDisplay(1);
        mMsgNotify.setMsgCreateCST(PMDataManager.getServerTime());
        mMsgNotify.setmCommand(command);
        return mMsgNotify;
    }

    public int getLastMesssageId(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getLastMesssageId();
    }

    public int getFirstUnreadMsgId(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getFirstUnreadMsgId();
    }

    public int getTemplateUnreadCount(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getTemplateUnreadCount();
    }

    public int getTemplateUnreadCount(String user, boolean readed) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getTemplateUnreadCount(readed);
    }

    public String getLastPacketId(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getLastPacketId();
    }

    public BaseChatMessage getLastMsgSortByCST(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getLastMsgSortByCST();
    }

    public boolean deleteAllMessage() {
        // ChatDao is built without a user, unlike in deleteAllChatMessage, so this call is not
        // bound to one conversation.
        ChatDao dao = new ChatDao(PMDataManager.defaultDbHelper());
        return dao.deleteAllMsg();
    }

    /**
     * 获取所有保全消息
     *
     * @param user
     * @return
     */
    public List<BaseChatMessage> getBillingMsgList(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getBillingMsgList();
    }

    public List<BaseChatMessage> getUnreadBillingMsgList(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getUnreadBillingMsgList();
    }

    /**
     * 保全查看
     *
     * @param user
     * @param packetId
     * @return
     */
    public boolean setBillingMsgIsRead(String user, String packetId) {
        // Marks a billing message as viewed by writing upload state 4 through
        // updateMsgUploadState, so this viewed flag lives in the upload-state field, not the read
        // state.
        return updateMsgUploadState(user, packetId, 4);
    }

    public boolean setAllBillingMsgIsRead(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        // Bulk counterpart of setBillingMsgIsRead; which rows count as unread is decided inside
        // the DAO.
        return dao.updateAllUnReadBillingMsgIsRead();
    }

    public List<BaseChatMessage> getHiddenMessageList(String user) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), user);
        return dao.getHiddenMessageList();
    }
}
