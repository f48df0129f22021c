/*
 * Process-wide singleton that forwards conversation reads and writes to ConversationProcessing and
 * refreshes listeners after each write. The refresh reloads the full list on a pooled background
 * thread, then hands the same list object to every listener on the main thread. Writes return
 * their database result at once; listeners see the change later, and only if any are registered.
 */
package com.pingan.paimkit.module.conversation.manager;

import android.os.Handler;
import android.os.Looper;

import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;
import com.pingan.paimkit.module.conversation.processing.ConversationProcessing;
import com.pingan.paimkit.module.custom.PMChatCustomHideMsgManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话列表管理：未读数、最后一条消息，会话变化时在主线程通知监听者
 */
public class PMConversationManager {

    private static final String TAG = PMConversationManager.class.getSimpleName();

    private static PMConversationManager sInstance;

    /** 会话列表变化 */
    public interface ConversationListener {
        void onConversationUpdate(List<ChatConversation> conversations);
    }

    private final ConversationProcessing mProcessing = new ConversationProcessing();
    /**
     * Copy-on-write lets the main-thread loop iterate while other threads add or remove listeners,
     * with no ConcurrentModificationException. The loop walks a snapshot, so a listener removed
     * mid-delivery still receives that round.
     */
    private final List<ConversationListener> mListeners = new CopyOnWriteArrayList<ConversationListener>();
    /**
     * Bound to the main looper, so onConversationUpdate always runs on the UI thread whichever
     * thread made the write.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized lazy creation, so two threads asking at once still get one instance.
     */
    public static synchronized PMConversationManager getInstance() {
        if (sInstance == null) {
            sInstance = new PMConversationManager();
        }
        return sInstance;
    }

    public void addConversationListener(ConversationListener listener) {
        // Ignores null and duplicates, so a listener registered twice is still called once per
        // update.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeConversationListener(ConversationListener listener) {
        mListeners.remove(listener);
    }

    public void removeAllListener() {
        mListeners.clear();
    }

    public List<ChatConversation> getAllConversation() {
        return mProcessing.getAllConversation();
    }

    /**
     * 某个会话的未读数
     */
    public int getUnreadCountByUsername(String username) {
        return mProcessing.getUnreadCount(username);
    }

    /**
     * 所有会话的未读数加上未读的隐藏自定义消息数
     */
    public int getAllUnreadCountIncludeCustomHideMsgCnt() {
        // Two separate reads added together; for example, 4 unread in conversations plus 1 from
        // the custom-hide manager gives 5.
        return mProcessing.getAllUnreadCount()
                + PMChatCustomHideMsgManager.getInstance().getUnReadChatCustomHideMsgCnt("");
    }

    public boolean updateUnreadCount(String username, int unreadCount) {
        boolean result = mProcessing.updateUnreadCount(username, unreadCount);
        // The refresh fires whether or not the write succeeded.
        updateConversationAll();
        return result;
    }

    public boolean updateConversationLastMsg(String username, BaseChatMessage message) {
        boolean result = mProcessing.updateLastMsg(username, message);
        updateConversationAll();
        return result;
    }

    /**
     * 更新或插入会话；isAddUnread 为 true 时未读数累加
     */
    public boolean insertOrUpdateConversation(ChatConversation conversation, String username, boolean isAddUnread) {
        boolean result = mProcessing.updateConversation(conversation, username, isAddUnread);
        updateConversationAll();
        return result;
    }

    /**
     * 让会话指向最后一条消息 packetId（没有会话时新建）
     */
    public boolean updateConversation(String username, String packetId) {
        // The conversation type is derived from the username by CommonUtils and is used only when
        // a new row has to be created.
        boolean result = mProcessing.updateLastPacketId(username, packetId, CommonUtils.getChatType(username));
        updateConversationAll();
        return result;
    }

    /**
     * 重新读取会话列表并通知监听者
     */
    public void updateConversationAll() {
        // With no listeners nothing is queued, so a listener added later gets no catch-up and must
        // call getAllConversation itself.
        if (mListeners.isEmpty()) {
            return;
        }
        // The database load runs on the executor from ThreadPools; only the delivery moves to the
        // main thread.
        ThreadPools.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                // Final so the inner Runnable can capture it. Every listener receives this one
                // list instance, so a listener that changes it affects the others.
                final List<ChatConversation> conversations = mProcessing.getAllConversation();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ConversationListener listener : mListeners) {
                            listener.onConversationUpdate(conversations);
                        }
                    }
                });
            }
        });
    }
}
