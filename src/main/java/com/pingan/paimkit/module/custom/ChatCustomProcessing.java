/*
 * Package-private facade that routes storage calls for custom chat messages to
 * ChatMessageCustomDao. Every method builds a fresh DAO on PMDataManager.defaultDbHelper(),
 * forwards its arguments unchanged and returns whatever the DAO returns. The class therefore keeps
 * no state of its own, and its methods can be called in any order. Inserts, deletes, read-state
 * and burn updates, lookups by id or by user, subtype and chat type, and counts all follow this
 * same one-call path.
 */
package com.pingan.paimkit.module.custom;

import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;

import java.util.List;

/**
 * Only classes in this package can create it or call its methods, since the class, its constructor
 * and every method have default access.
 */
class ChatCustomProcessing {
    ChatCustomProcessing() {
    }

    boolean insertMessage(final BaseChatMessage mMessage) {
        // A new DAO per call means no DAO instance outlives the method. The helper is looked up
        // again each time, so a change to the default helper takes effect on the next call.
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.insertMessage(mMessage);
    }

    /**
     * Takes ChatMessageCustomHide items but hands back the DAO's result typed as a list of
     * BaseChatMessage.
     */
    List<BaseChatMessage> insertMessageList(final List<ChatMessageCustomHide> msgList) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.insertMessageList(msgList);
    }

    boolean deleteChatMessage(final String localPacketId) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.deleteChatMessage(localPacketId);
    }

    boolean deleteChatMessageByType(final String userName, final String chatType) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.deleteChatMessageByType(userName, chatType);
    }

    boolean deleteAllChatMessage() {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.deleteAllChatMessage();
    }

    boolean deleteAllChatMessageByUserName(final String userName) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.deleteAllChatMessageByUserName(userName);
    }

    boolean updateMessageAll(final BaseChatMessage mMessage) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.updateMessageAll(mMessage);
    }

    boolean updateMessageStateByType(final String userName,
                                     final String subType,
                                     final String chatType,
                                     final String msgID) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.updateMessageStateByType(userName, subType, chatType, msgID);
    }

    /**
     * The whole packet id list goes to the DAO in one call, so the single boolean answers for the
     * batch rather than for each id.
     */
    boolean updateMessageStateRead(final List<String> mPacketList) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.updateMessageStateRead(mPacketList);
    }

    /**
     * Overloads of updateMessageReadState are told apart by argument count: this one passes a read
     * state, and the next passes a burn-after-read flag and a burn duration.
     */
    boolean updateMessageReadState(final String packetId,
                                   final int readState) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.updateMessageReadState(packetId, readState);
    }


    boolean updateMessageReadState(final String packetId, final int burnAfterRead, final long burnDuration) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.updateMessageReadState(packetId, burnAfterRead, burnDuration);
    }

    BaseChatMessage getChatMessageById(final String Id) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.getChatMessageById(Id);
    }

    /**
     * userName, subType, chatType, msgId, msgCreateCST, cnt and isRead reach the DAO in their
     * declared order, so reordering parameters here must be mirrored in the DAO call.
     */
    List<BaseChatMessage> getChatMessageByType(final String userName,
                                               final String subType,
                                               final String chatType,
                                               final String msgId,
                                               final long msgCreateCST,
                                               final int cnt,
                                               boolean isRead) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.getChatMessageByType(userName, subType, chatType, msgId, msgCreateCST, cnt, isRead);
    }

    boolean isExistMsg(final String messageID) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.isExistMsg(messageID);
    }

    /**
     * This four-argument count delegates to the DAO's four-argument getMessageCnt; the overload
     * below adds isRead and calls the DAO's matching five-argument form.
     */
    int getMessageCnt(final String userName,
                      final String subType,
                      final String msgState,
                      final String chatType) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.getMessageCnt(userName, subType, msgState, chatType);
    }

    int getMessageCnt(final String userName,
                      final String subType,
                      final String msgState,
                      final String chatType,
                      final boolean isRead) {
        ChatMessageCustomDao localMessageDao = new ChatMessageCustomDao(PMDataManager.defaultDbHelper());
        return localMessageDao.getMessageCnt(userName, subType, msgState, chatType, isRead);
    }

}
