/*
 * Keeps every chat message of the session in one list in arrival order, writes each added message
 * to the chat database when a manager is set, and serves three paged views of it: all messages,
 * those sent by selfUserId, and the private exchange between privateSelfId and privateToUserId.
 * Each view has its own MsgPager. The two filtered views are rebuilt from msgList on each call, so
 * a pager always sees its rows in msgList order. Adds and removals update every affected pager
 * under one lock and then push refreshed pages to the public or private listener. The self and
 * private ids are set only by their own getter and paging methods, so until one of those runs the
 * filters use -1.
 */
package com.gensee.holder.chat.impl;

import com.gensee.db.PlayerChatDataBaseManager;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息仓库（单例）：按时间保存本场所有消息，并为公聊列表、"只看自己"列表、当前私聊对象
 * 各维护一个分页窗口，结果回调给对应的聊天组件。消息同时写入聊天数据库。
 * 方法可在任意线程调用。
 */
public class MsgQueue {

    /**
     * Created eagerly when the class loads, so getIns never returns null and all callers share one
     * message list and one set of pagers.
     */
    private static final MsgQueue ins = new MsgQueue();

    /**
     * Guards msgList, the three pagers and the filter ids. Listener callbacks are made while it is
     * held, so a listener that calls back into this class on the same thread re-enters the monitor
     * instead of blocking.
     */
    private final Object lock = new Object();
    /**
     * All messages in arrival order. The self and private views are filtered copies of it, so an
     * index into a view is not the same as the index into this list.
     */
    private final List<AbsChatMessage> msgList = new ArrayList<AbsChatMessage>();
    private final MsgPager publicPager = new MsgPager();
    private final MsgPager selfPager = new MsgPager();
    private final MsgPager privatePager = new MsgPager();
    /**
     * Sender id for the self view. It is -1 until getSelfLatestMsg or a self paging call sets it,
     * and each of those calls overwrites it.
     */
    private long selfUserId = -1;
    /**
     * The two ends of the private conversation. A message belongs to the private view when its
     * sender and receiver are these two ids, in either order.
     */
    private long privateSelfId = -1;
    private long privateToUserId = -1;
    /** 未读的新消息数 */
    private int msgCount = 0;
    /**
     * Only stored and returned here; clear sets it back to 0.
     */
    private long readTime = 0;

    /**
     * Null until initMsgDbHelper and again after closedb; while it is null, messages are kept in
     * memory only.
     */
    private PlayerChatDataBaseManager dbManager;
    private OnPublicChatHolderListener onPublicChatHolderListener;
    private OnPrivateChatHolderListener onPrivateChatHolderListener;

    public static MsgQueue getIns() {
        return ins;
    }

    public void initMsgDbHelper(PlayerChatDataBaseManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setOnPublicChatHolderListener(OnPublicChatHolderListener listener) {
        this.onPublicChatHolderListener = listener;
    }

    public void setOnPrivateChatHolderListener(OnPrivateChatHolderListener listener) {
        this.onPrivateChatHolderListener = listener;
    }

    /**
     * New messages: saved, then shown where the lists follow the newest rows. A public list that is
     * not at its bottom only gets the unread count.
     */
    public void addMsgList(List<AbsChatMessage> msgs) {
        // A null or empty batch changes nothing and sends no callback.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        // Both listeners are read once, so the whole batch is reported to the same pair even if a
        // setter runs meanwhile.
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        OnPrivateChatHolderListener pri = onPrivateChatHolderListener;
        synchronized (lock) {
            // The views are captured before the append, so each pager can be asked where it stood
            // and told where the new rows start.
            int oldSize = msgList.size();
            List<AbsChatMessage> oldSelf = selfList();
            List<AbsChatMessage> oldPrivate = privateList();
            msgList.addAll(msgs);
            if (dbManager != null) {
                for (AbsChatMessage msg : msgs) {
                    dbManager.insertMsg(msg);
                }
            }
            // isLatest is given only the first oldSize rows, the list as it was before addAll, so
            // publicLatest tells whether the public window was at the newest row before this batch
            // arrived.
            boolean publicLatest = publicPager.isLatest(oldSizeList(oldSize));
            // The pager is told that the new rows begin at oldSize, the first index added by
            // addAll.
            publicPager.onAppended(oldSize, msgList);
            if (pub != null) {
                if (publicLatest) {// a list not paged yet shows the latest page
                    pub.refreshMsg(publicPager.isActive() ? publicPager.current(msgList) : publicPager.latest(msgList), true);
                }
                // The unread count grows by the batch size when the public view was paged back or
                // its list view is not at the bottom. For example, 3 unread plus a batch of 2
                // sends 5.
                if (!publicLatest || !pub.isLvBottom()) {
                    msgCount += msgs.size();
                    pub.onNewMsgCount(msgCount);
                }
                // The self view is refreshed only when it is active, it grew with this batch (a
                // new message from selfUserId), and it was at its newest page before the append.
                if (selfPager.isActive()) {
                    List<AbsChatMessage> self = selfList();
                    if (self.size() > oldSelf.size() && selfPager.isLatest(oldSelf)) {
                        selfPager.onAppended(oldSelf.size(), self);
                        pub.refreshSelfMsg(selfPager.current(self), true);
                    }
                }
            }
            // The private view follows the same rule and does not depend on the public listener
            // being set.
            if (pri != null && privatePager.isActive()) {
                List<AbsChatMessage> priv = privateList();
                if (priv.size() > oldPrivate.size() && privatePager.isLatest(oldPrivate)) {
                    privatePager.onAppended(oldPrivate.size(), priv);
                    pri.refreshMsg(privatePager.current(priv), true, privateToUserId);
                }
            }
        }
    }

    /**
     * A view of the first oldSize rows. Called after addAll, it holds exactly the rows that
     * existed before the append.
     */
    private List<AbsChatMessage> oldSizeList(int oldSize) {
        return msgList.subList(0, oldSize);
    }

    /**
     * Builds a fresh list on every call by scanning all messages, keeping msgList order, so its
     * cost grows with the whole history rather than the page size.
     */
    private List<AbsChatMessage> selfList() {
        List<AbsChatMessage> list = new ArrayList<AbsChatMessage>();
        for (AbsChatMessage msg : msgList) {
            if (msg.getSendUserId() == selfUserId) {
                list.add(msg);
            }
        }
        return list;
    }

    /**
     * Keeps only PrivateMessage instances exchanged between privateSelfId and privateToUserId, in
     * either direction.
     */
    private List<AbsChatMessage> privateList() {
        List<AbsChatMessage> list = new ArrayList<AbsChatMessage>();
        for (AbsChatMessage msg : msgList) {
            if (msg instanceof PrivateMessage) {
                PrivateMessage pm = (PrivateMessage) msg;
                if ((pm.getSendUserId() == privateSelfId && pm.getReceiveUserId() == privateToUserId)
                        || (pm.getSendUserId() == privateToUserId && pm.getReceiveUserId() == privateSelfId)) {
                    list.add(msg);
                }
            }
        }
        return list;
    }

    // ---- 公聊 ----

    /** 最新一页（刷新后未读数清零） */
    public void getLatestMsgsList() {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            List<AbsChatMessage> page = publicPager.latest(msgList);
            // Showing the newest page counts as reading everything, so the unread counter restarts
            // at 0 without an onNewMsgCount call.
            msgCount = 0;
            if (pub != null) {
                pub.refreshMsg(page, true);
            }
        }
    }

    /** 再送一次当前页 */
    public void getMsgList() {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            // When nothing has been paged yet, latest is called only for its effect on the pager
            // and its page is discarded; current then supplies the page that is sent.
            if (!publicPager.isActive()) {
                publicPager.latest(msgList);
            }
            if (pub != null) {
                pub.refreshMsg(publicPager.current(msgList), publicPager.isLatest(msgList));
            }
        }
    }

    /** 下拉：更早的一页 */
    public void onMessageFresh() {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            // Moves the public window one page back; isLatest is checked after the move, against
            // the full list.
            List<AbsChatMessage> page = publicPager.older(msgList);
            if (pub != null) {
                pub.onPullMsg(page, publicPager.isLatest(msgList));
            }
        }
    }

    /** 上拉：更新的一页 */
    public void onMessageLoadMore() {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            // Moves the public window one page forward; the flag sent tells the listener whether
            // that page reaches the end of the full list.
            List<AbsChatMessage> page = publicPager.newer(msgList);
            if (pub != null) {
                pub.onLoadMsg(page, publicPager.isLatest(msgList));
            }
        }
    }

    public boolean isPublicLatest() {
        synchronized (lock) {
            return publicPager.isLatest(msgList);
        }
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        synchronized (lock) {
            this.msgCount = msgCount;
        }
    }

    /** 记下已读到的时间 */
    public void updateRtChatMsgReadFlag(long time) {
        // Not locked; the value is only kept for getReadTime.
        readTime = time;
    }

    public long getReadTime() {
        return readTime;
    }

    // ---- 只看自己 ----

    public void getSelfLatestMsg(long userId) {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            // The id is stored before filtering, so both this page and later addMsgList batches
            // use it.
            selfUserId = userId;
            List<AbsChatMessage> page = selfPager.latest(selfList());
            if (pub != null) {
                pub.refreshSelfMsg(page, true);
            }
        }
    }

    public void onSelfMessageFresh(long userId) {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            // selfUserId is set again before filtering, so the list given to the pager always
            // matches the id passed to this call.
            selfUserId = userId;
            List<AbsChatMessage> self = selfList();
            List<AbsChatMessage> page = selfPager.older(self);
            if (pub != null) {
                pub.onPullSelfMsg(page, selfPager.isLatest(self));
            }
        }
    }

    public void onSelfMessageLoadMore(long userId) {
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            selfUserId = userId;
            List<AbsChatMessage> self = selfList();
            List<AbsChatMessage> page = selfPager.newer(self);
            if (pub != null) {
                pub.onLoadSelfMsg(page, selfPager.isLatest(self));
            }
        }
    }

    public boolean isSelfLatest() {
        synchronized (lock) {
            return selfPager.isLatest(selfList());
        }
    }

    public void resetSelfList() {
        synchronized (lock) {
            // Only the pager is reset; selfUserId keeps its value.
            selfPager.reset();
        }
    }

    // ---- 私聊 ----

    public void getPrivateLatestMsg(long selfId, long toUserId) {
        OnPrivateChatHolderListener pri = onPrivateChatHolderListener;
        synchronized (lock) {
            // Storing both ids here also makes later addMsgList batches check this conversation
            // for new rows.
            privateSelfId = selfId;
            privateToUserId = toUserId;
            List<AbsChatMessage> page = privatePager.latest(privateList());
            if (pri != null) {
                pri.refreshMsg(page, true, toUserId);
            }
        }
    }

    public void onPrivateMessageFresh(long selfId, long toUserId) {
        OnPrivateChatHolderListener pri = onPrivateChatHolderListener;
        synchronized (lock) {
            privateSelfId = selfId;
            privateToUserId = toUserId;
            List<AbsChatMessage> list = privateList();
            List<AbsChatMessage> page = privatePager.older(list);
            if (pri != null) {
                pri.onPullMsg(page, privatePager.isLatest(list), toUserId);
            }
        }
    }

    public void onPrivateMessageLoadMore(long selfId, long toUserId) {
        OnPrivateChatHolderListener pri = onPrivateChatHolderListener;
        synchronized (lock) {
            privateSelfId = selfId;
            privateToUserId = toUserId;
            List<AbsChatMessage> list = privateList();
            List<AbsChatMessage> page = privatePager.newer(list);
            if (pri != null) {
                pri.onLoadMsg(page, privatePager.isLatest(list), toUserId);
            }
        }
    }

    public boolean isPrivateLatest() {
        synchronized (lock) {
            return privatePager.isLatest(privateList());
        }
    }

    public void resetToUserList() {
        synchronized (lock) {
            privatePager.reset();
            // The receiver id is cleared along with the pager, so the private filter no longer
            // selects the previous conversation.
            privateToUserId = -1;
        }
    }

    // ---- 撤回、清理 ----

    /**
     * 删除一条被审核撤回的消息（按消息 id，发送者为 userId），并刷新显示它的列表。
     */
    public void removeMsg(long userId, String id) {
        // A null id cannot match any message, so the method returns before locking and sends no
        // callbacks.
        if (id == null) {
            return;
        }
        OnPublicChatHolderListener pub = onPublicChatHolderListener;
        synchronized (lock) {
            // The views are taken before any removal, so indexOf gives the position each pager
            // knew the message at.
            List<AbsChatMessage> oldSelf = selfList();
            List<AbsChatMessage> oldPrivate = privateList();
            boolean removed = false;
            // Walks from the end, so removing index i does not shift the indexes still to visit,
            // and every message with this id and sender is removed. Example: in [a, b, c] with b
            // matching, i is 1, the list becomes [a, c] and publicPager.onRemoved(1) is called.
            for (int i = msgList.size() - 1; i >= 0; i--) {
                AbsChatMessage msg = msgList.get(i);
                if (id.equals(msg.getId()) && msg.getSendUserId() == userId) {
                    msgList.remove(i);
                    publicPager.onRemoved(i);
                    int selfIndex = oldSelf.indexOf(msg);
                    if (selfIndex >= 0) {
                        selfPager.onRemoved(selfIndex);
                    }
                    int privateIndex = oldPrivate.indexOf(msg);
                    if (privateIndex >= 0) {
                        privatePager.onRemoved(privateIndex);
                    }
                    removed = true;
                }
            }
            // When nothing matched, the database is not touched and no callbacks are sent.
            if (!removed) {
                return;
            }
            if (dbManager != null) {
                // The database row is deleted once per call, by id alone.
                dbManager.deleteMsg(id);
            }
            if (pub != null) {
                // Only views whose pagers are active get a refreshed page.
                if (publicPager.isActive()) {
                    pub.onCancelMsg(publicPager.current(msgList), publicPager.isLatest(msgList));
                }
                if (selfPager.isActive()) {
                    List<AbsChatMessage> self = selfList();
                    pub.onSelfCancelMsg(selfPager.current(self), selfPager.isLatest(self));
                }
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            // Resets in-memory state only: the database, the listeners and the filter ids are left
            // as they are.
            msgList.clear();
            publicPager.reset();
            selfPager.reset();
            privatePager.reset();
            msgCount = 0;
            readTime = 0;
        }
    }

    public void closedb() {
        synchronized (lock) {
            if (dbManager != null) {
                dbManager.close();
                // The reference is dropped after close, so later adds skip the database until
                // initMsgDbHelper is called again.
                dbManager = null;
            }
        }
    }

    /**
     * Callbacks for the public list and the self view. Each list is a page taken from the pager,
     * and isLatest carries the pager's answer for the whole filtered list.
     */
    public interface OnPublicChatHolderListener {
        boolean isLvBottom();

        boolean isSelfLvBottom();

        void refreshMsg(List<AbsChatMessage> list, boolean isLatest);

        void onPullMsg(List<AbsChatMessage> list, boolean isLatest);

        void onLoadMsg(List<AbsChatMessage> list, boolean isLatest);

        void onCancelMsg(List<AbsChatMessage> list, boolean isLatest);

        void refreshSelfMsg(List<AbsChatMessage> list, boolean isLatest);

        void onPullSelfMsg(List<AbsChatMessage> list, boolean isLatest);

        void onLoadSelfMsg(List<AbsChatMessage> list, boolean isLatest);

        void onSelfCancelMsg(List<AbsChatMessage> list, boolean isLatest);

        void onNewMsgCount(int msgCount);
    }

    /**
     * Private conversation callbacks. toUserId is the receiver id passed to or stored by the call
     * that produced the page.
     */
    public interface OnPrivateChatHolderListener {
        boolean isLvBottom();

        long getToUserId();

        void refreshMsg(List<AbsChatMessage> list, boolean isLatest, long toUserId);

        void onPullMsg(List<AbsChatMessage> list, boolean isLatest, long toUserId);

        void onLoadMsg(List<AbsChatMessage> list, boolean isLatest, long toUserId);
    }
}
