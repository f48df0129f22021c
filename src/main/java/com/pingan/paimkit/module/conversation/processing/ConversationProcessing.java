/*
 * Thin layer over ConversationDao that builds a new dao on the current default DbHelper for every
 * call, so a change of that helper takes effect on the next call. Most methods pass straight
 * through; updateLastPacketId combines a lookup with a write.
 */
package com.pingan.paimkit.module.conversation.processing;

import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;

import java.util.List;

/**
 * 会话列表的业务处理，数据在当前用户库的 conversations 表
 */
public class ConversationProcessing {

    /**
     * No dao is cached; each call builds its own, so the dao's synchronized methods lock a
     * different object on each call.
     */
    private ConversationDao dao() {
        return new ConversationDao(PMDataManager.defaultDbHelper());
    }

    public List<ChatConversation> getAllConversation() {
        return dao().getAllConversation();
    }

    public ChatConversation getConversation(String username) {
        return dao().getConversationByUsername(username);
    }

    public int getUnreadCount(String username) {
        return dao().getUnreadCountByUsername(username);
    }

    public int getAllUnreadCount() {
        return dao().getAllUnreadCount();
    }

    public boolean updateUnreadCount(String username, int unreadCount) {
        return dao().updateUnreadCount(username, unreadCount);
    }

    public boolean updateLastMsg(String username, BaseChatMessage message) {
        return dao().updateConversationLastMsg(username, message);
    }

    /**
     * 清空会话的最后一条消息（聊天记录被删除后），会话本身保留
     */
    public boolean clearLastMsg(String username) {
        // Passing null makes the dao clear the last-message columns while keeping the row and its
        // unread count.
        return dao().updateConversationLastMsg(username, null);
    }

    /**
     * 没有会话时新建一个只带最后消息 id 的会话，有则更新最后消息 id
     */
    public boolean updateLastPacketId(String username, String packetId, String conversationType) {
        // One dao serves both the read and the write, so the pair uses the same helper.
        ConversationDao dao = dao();
        ChatConversation conversation = dao.getConversationByUsername(username);
        if (conversation == null) {
            // A new row carries only name, type and packet id; every other field keeps its
            // ChatConversation default.
            conversation = new ChatConversation();
            conversation.setmUsername(username);
            conversation.setmConversationType(conversationType);
        }
        conversation.setmLastPacketId(packetId);
        // With isAddUnread false, an existing row is written back with the unread value just read,
        // so its count is not added to.
        return dao.updateConversation(conversation, username, false);
    }

    public boolean updateConversation(ChatConversation conversation, String username, boolean isAddUnread) {
        return dao().updateConversation(conversation, username, isAddUnread);
    }

    public boolean deleteConversation(String username) {
        return dao().deleteConversationByUsername(username);
    }
}
