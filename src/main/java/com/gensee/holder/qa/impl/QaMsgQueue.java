/*
 * Eager singleton store for live Q&A, kept as one row per answer. addQaMsgList merges incoming
 * rows by question and answer id, and cancelQaMsg removes every row of a question. Two MsgPager
 * windows page over the full list and over the viewer's own rows, which are found through
 * getSelfUserId. Every list and pager change happens under lock, and results go out through
 * OnQaHolderListener while the lock is held; clear is the one callback made after the lock is
 * released. Rows go to the database only while initMsgDbHelper has supplied a manager. Without a
 * listener, the data still changes but nothing is reported.
 */
package com.gensee.holder.qa.impl;

import com.gensee.db.PlayerQaDataBaseManager;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.chat.impl.MsgPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 问答仓库（单例）：保存本场问答，一条回答一行；同一问题的后续回答更新或追加到列表。
 * 为问答列表和"只看自己"列表各维护一个分页窗口，结果回调给问答组件。可在任意线程调用。
 */
public class QaMsgQueue {

    private static final QaMsgQueue ins = new QaMsgQueue();

    /**
     * Guards qaList, cancelledIds, both pagers and dbManager; the listener is read into a local
     * before each locked section.
     */
    private final Object lock = new Object();
    private final List<RtQaMsg> qaList = new ArrayList<RtQaMsg>();
    /**
     * Ids of cancelled questions; rows for them are dropped on arrival until clear.
     */
    private final Set<String> cancelledIds = new HashSet<String>();
    private final MsgPager pager = new MsgPager();
    private final MsgPager selfPager = new MsgPager();
    /**
     * Count of unread new rows, sent through onNewMsgCount; getLatestQaMsgsList and clear reset it
     * to 0.
     */
    private int msgCount = 0;
    private long readTime = 0;

    private PlayerQaDataBaseManager dbManager;
    private OnQaHolderListener onQaHolderListener;

    public static QaMsgQueue getIns() {
        return ins;
    }

    public void initMsgDbHelper(PlayerQaDataBaseManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setOnQaHolderListener(OnQaHolderListener listener) {
        this.onQaHolderListener = listener;
    }

    private long selfId() {
        OnQaHolderListener l = onQaHolderListener;
        // Gives -1 when no listener is set, so selfList then keeps only rows whose owner id is -1.
        return l == null ? -1 : l.getSelfUserId();
    }

    /**
     * Rebuilt by a full scan on every call, in qaList order; callers hold the lock.
     */
    private List<RtQaMsg> selfList() {
        long self = selfId();
        List<RtQaMsg> list = new ArrayList<RtQaMsg>();
        for (RtQaMsg msg : qaList) {
            if (msg.getQuestOwnerId() == self) {
                list.add(msg);
            }
        }
        return list;
    }

    /**
     * An answer replaces the unanswered row of its question, or the row with the same answer id;
     * anything else is a new row. Rows of cancelled questions are dropped.
     */
    public void addQaMsgList(List<RtQaMsg> msgs) {
        // Null or empty input returns before the lock, with no callbacks.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            int oldSize = qaList.size();
            // The own-rows snapshot is taken before merging, so the self pager can be checked
            // against its window as it was before.
            List<RtQaMsg> oldSelf = selfList();
            boolean updated = false;
            int added = 0;
            for (RtQaMsg msg : msgs) {
                if (cancelledIds.contains(msg.getQuestId())) {
                    continue;
                }
                // A match replaces the row in place; no match appends a row. Both cases are
                // written to the database.
                int index = indexOf(msg);
                if (index >= 0) {
                    qaList.set(index, msg);
                    updated = true;
                } else {
                    qaList.add(msg);
                    added++;
                }
                if (dbManager != null) {
                    dbManager.insertMsg(msg);
                }
            }
            // Checked on the pre-merge prefix, so this says whether the viewer was on the newest
            // page before the new rows arrived.
            boolean latest = pager.isLatest(qaList.subList(0, oldSize));
            pager.onAppended(oldSize, qaList);
            // The pager is advanced even when nothing will be reported; if every incoming row was
            // cancelled, nothing is reported at all.
            if (l == null || (added == 0 && !updated)) {
                return;
            }
            if (latest || updated) {// a list not paged yet shows the latest page
                l.refreshMsg(pager.isActive() ? pager.current(qaList) : pager.latest(qaList), pager.isLatest(qaList));
            }
            // Example: a viewer scrolled up with 3 unread rows receives 2 new ones, so msgCount
            // becomes 5; on the latest page and at the bottom, no count is sent.
            if (added > 0 && (!latest || !l.isLvBottom())) {
                msgCount += added;
                l.onNewMsgCount(msgCount);
            }
            // The own list is refreshed only once its pager is active, and its window advances
            // only if it was showing the newest page.
            if (selfPager.isActive()) {
                List<RtQaMsg> self = selfList();
                if (selfPager.isLatest(oldSelf)) {
                    selfPager.onAppended(oldSelf.size(), self);
                }
                l.refreshSelfMsg(selfPager.current(self), selfPager.isLatest(self));
            }
        }
    }

    private int indexOf(RtQaMsg msg) {
        // A null answer id counts as "". Example: a stored q1 row with no answer is replaced by
        // answer a1; a later answer a2 for q1 matches neither, so it is appended as a new row.
        String answerId = msg.getAnswerId() == null ? "" : msg.getAnswerId();
        for (int i = 0; i < qaList.size(); i++) {
            RtQaMsg old = qaList.get(i);
            if (old.getQuestId() != null && old.getQuestId().equals(msg.getQuestId())) {
                String oldAnswerId = old.getAnswerId() == null ? "" : old.getAnswerId();
                if (oldAnswerId.equals(answerId) || oldAnswerId.isEmpty()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** 记下被取消的问题，之后到达的该问题的消息不再显示 */
    public void addCancelMsg(RtQaMsg msg) {
        synchronized (lock) {
            // Only records the id; rows already stored stay until cancelQaMsg removes them.
            cancelledIds.add(msg.getQuestId());
        }
    }

    /**
     * 删除该问题的所有行并刷新两个列表；bSelf 表示是自己的问题。
     */
    public void cancelQaMsg(String questId, boolean bSelf) {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            // Recorded even when no row matches, so later arrivals for this question are dropped.
            cancelledIds.add(questId);
            List<RtQaMsg> oldSelf = selfList();
            boolean removed = false;
            // Removal runs from the end so each index passed to pager.onRemoved refers to the list
            // at that moment.
            for (int i = qaList.size() - 1; i >= 0; i--) {
                RtQaMsg msg = qaList.get(i);
                if (questId != null && questId.equals(msg.getQuestId())) {
                    qaList.remove(i);
                    pager.onRemoved(i);
                    // The index is taken from the pre-removal snapshot; removing from the end
                    // first keeps earlier snapshot indices valid. Example: own rows at 0 and 2 are
                    // removed as 2, then 0.
                    int selfIndex = oldSelf.indexOf(msg);
                    if (selfIndex >= 0) {
                        selfPager.onRemoved(selfIndex);
                    }
                    removed = true;
                }
            }
            // When nothing matched, the database and the listener are left alone.
            if (!removed) {
                return;
            }
            if (dbManager != null) {
                dbManager.deleteMsg(questId);
            }
            if (l != null) {
                // Only pagers that are already active are re-sent, so a list never opened gets no
                // callback.
                if (pager.isActive()) {
                    l.onCancelMsg(pager.current(qaList), pager.isLatest(qaList));
                }
                if (selfPager.isActive()) {
                    List<RtQaMsg> self = selfList();
                    l.onCancelSelfMsg(selfPager.current(self), selfPager.isLatest(self));
                }
            }
        }
    }

    public void getLatestQaMsgsList() {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            // Moves the main window to the newest page and clears the unread count; the page is
            // always reported as latest.
            List<RtQaMsg> page = pager.latest(qaList);
            msgCount = 0;
            if (l != null) {
                l.refreshMsg(page, true);
            }
        }
    }

    public void getMsgList() {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            // On the first call the window is set up at the newest page, and that page is then
            // sent.
            if (!pager.isActive()) {
                pager.latest(qaList);
            }
            if (l != null) {
                l.refreshMsg(pager.current(qaList), pager.isLatest(qaList));
            }
        }
    }

    public void onMessageFresh() {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            // Pull-down moves the window to older rows; onMessageLoadMore moves it to newer ones.
            List<RtQaMsg> page = pager.older(qaList);
            if (l != null) {
                l.onPullMsg(page, pager.isLatest(qaList));
            }
        }
    }

    public void onMessageLoadMore() {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            List<RtQaMsg> page = pager.newer(qaList);
            if (l != null) {
                l.onLoadMsg(page, pager.isLatest(qaList));
            }
        }
    }

    public boolean isQaLatest() {
        synchronized (lock) {
            return pager.isLatest(qaList);
        }
    }

    public void getSelfQaLatestMsg(long userId) {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            // The own window jumps to the newest page of the viewer's rows.
            List<RtQaMsg> page = selfPager.latest(selfList());
            if (l != null) {
                l.refreshSelfMsg(page, true);
            }
        }
    }

    public void onSelfMessageFresh() {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            List<RtQaMsg> self = selfList();
            List<RtQaMsg> page = selfPager.older(self);
            if (l != null) {
                l.onPullSelfMsg(page, selfPager.isLatest(self));
            }
        }
    }

    public void onSelfMessageLoadMore() {
        OnQaHolderListener l = onQaHolderListener;
        synchronized (lock) {
            List<RtQaMsg> self = selfList();
            List<RtQaMsg> page = selfPager.newer(self);
            if (l != null) {
                l.onLoadSelfMsg(page, selfPager.isLatest(self));
            }
        }
    }

    public boolean isSelfQaLatest() {
        synchronized (lock) {
            return selfPager.isLatest(selfList());
        }
    }

    public void resetSelfList() {
        synchronized (lock) {
            // Only the own-rows window is reset; the main list and its pager are untouched.
            selfPager.reset();
        }
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void updateRtQaMsgReadFlag(long time) {
        readTime = time;
    }

    public long getReadTime() {
        return readTime;
    }

    /** 重连：清空列表，等服务端重新推送 */
    public void release() {
        clear();
    }

    public void clear() {
        OnQaHolderListener l = onQaHolderListener;
        // The listener's clear runs after the lock is released.
        synchronized (lock) {
            qaList.clear();
            cancelledIds.clear();
            pager.reset();
            selfPager.reset();
            msgCount = 0;
            readTime = 0;
        }
        if (l != null) {
            l.clear();
        }
    }

    public void closedb() {
        // Once the manager is closed and dropped, incoming rows are not persisted until
        // initMsgDbHelper supplies a new one.
        synchronized (lock) {
            if (dbManager != null) {
                dbManager.close();
                dbManager = null;
            }
        }
    }

    /**
     * Callbacks run on whichever thread called the queue, with its lock held, except clear.
     */
    public interface OnQaHolderListener {
        boolean isLvBottom();

        boolean isSelfLvBottom();

        long getSelfUserId();

        void refreshMsg(List<RtQaMsg> list, boolean bLatest);

        void onPullMsg(List<RtQaMsg> list, boolean bLatest);

        void onLoadMsg(List<RtQaMsg> list, boolean bLatest);

        void onCancelMsg(List<RtQaMsg> list, boolean bLatest);

        void refreshSelfMsg(List<RtQaMsg> list, boolean bLatest);

        void onPullSelfMsg(List<RtQaMsg> list, boolean bLatest);

        void onLoadSelfMsg(List<RtQaMsg> list, boolean bLatest);

        void onCancelSelfMsg(List<RtQaMsg> list, boolean bLatest);

        void onNewMsgCount(int msgCount);

        /** 清掉问答的展开等本地状态 */
        void clear();
    }
}
