/*
 * Keeps an ordered list of live-room chat messages and decides which ones carry a time flag. A
 * flag is set on the first message and on any later message that diffTime accepts against the send
 * time of the last flagged message. Every List method delegates to one backing ArrayList. Only the
 * methods that add or remove elements also recompute flags. They either rescan the whole list
 * through firstComputingTime or rescan the tail from a baseline that is kept in mLastMessage. That
 * field is shared state: it must point at the newest flagged message before a tail rescan or a
 * single append.
 */
package com.pingan.paimkit.module.liveroom.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class LiveChatMessageList implements List<LiveChatBaseMessage> {
    /**
     * Backing store for every List method. Flags live on the message objects themselves, so a
     * message that appears here twice shares one flag.
     */
    private ArrayList<LiveChatBaseMessage> mChatMessagesList = new ArrayList<LiveChatBaseMessage>(5);

    /**
     * Gap of 3 * 60 * 1000 = 180000 ms. A message sent at least this long after the last flagged
     * one gets its own flag.
     */
    private static final int TIME_INTERVAL = 3 * 60 * 1000; //毫秒

    /**
     * Baseline for incremental flag updates. Rescans and appends move it to the newest flagged
     * message. clear resets it to null.
     */
    private LiveChatBaseMessage mLastMessage;

    /**
     * Looks for the first element that equals the given message. With direction 1, it removes that
     * element and appends the given instance at the end. With -1, it overwrites the element in
     * place. Any other direction changes nothing but still returns true. A null message, or one
     * with no equal element, returns false.
     */
    public boolean update(LiveChatBaseMessage message, int direction) {
        int size = mChatMessagesList.size();
        if (message != null) {
            for (int i = 0; i < size; i++) {
                LiveChatBaseMessage msg = mChatMessagesList.get(i);
                if (message.equals(msg)) {
                    if (1 == direction) { // 消息移动到最底端
                        mChatMessagesList.remove(i);
                        mChatMessagesList.add(message);
                    } else if (-1 == direction) {
                        mChatMessagesList.set(i, message);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Types -1 and 4 never get a flag. Types 13, 7, 10 and 12 always get one. Any other type gets
     * one only when the gap reaches TIME_INTERVAL. For example, a lastTime of 1000000 and a
     * sendTime of 1180000 give a gap of 180000, which is a flag, while 1179999 is not.
     */
    boolean diffTime(LiveChatBaseMessage baseMessage, long lastTime) {
        int type = baseMessage.getContentType();
        boolean showTime = false;
        if (-1 == type || 4 == type) {
            showTime = false;
        } else {
            // The send time is held as a string. Long.valueOf throws NumberFormatException if it
            // is null or not numeric.
            long sendTime = Long.valueOf(baseMessage.getSendTime());
            long diffValue = sendTime - lastTime;
            if (13 == type || 7 == type || 10 == type || 12 == type) {
                showTime = true;
            } else if (diffValue >= TIME_INTERVAL) {
                showTime = true;
            }
        }
        return showTime;
    }

    /**
     * 首次计算
     */
    private void firstComputingTime() {
        int listSize = mChatMessagesList.size();
        long sendTime = 0;
        // The baseline moves only when a message gets a flag. Unflagged messages in between do not
        // reset the gap. With times 0, 60000 and 200000, the second message (gap 60000) stays
        // unflagged and the third (gap 200000 from 0) gets a flag.
        for (int i = 0; i < listSize; i++) {
            LiveChatBaseMessage baseMessage = mChatMessagesList.get(i);
            if (i == 0) {
                sendTime = Long.valueOf(baseMessage.getSendTime());
                if (-1 != baseMessage.getContentType() && 4 != baseMessage.getContentType()) {
                    baseMessage.setTimeFlag(true);
                }
                // The first message becomes the baseline even when its type kept it from being
                // flagged.
                mLastMessage = baseMessage;
                continue;
            }
            if (diffTime(baseMessage, sendTime)) {
                sendTime = Long.valueOf(baseMessage.getSendTime());
                baseMessage.setTimeFlag(true);
                mLastMessage = baseMessage;
            } else {
                baseMessage.setTimeFlag(false);
            }
        }
    }

    /**
     * 计算时间
     *
     * @param appendIndex 追加数据第一个index
     */
    private void computingTime(int appendIndex) {
        // An index of zero or below means nothing earlier can serve as a baseline, so the whole
        // list is rescanned.
        if (appendIndex <= 0) {
            firstComputingTime();
            return;
        }
        // mLastMessage must already hold the newest flagged message before appendIndex. Only
        // elements from appendIndex onward are updated.
        long lastTime = Long.valueOf(mLastMessage.getSendTime());
        int listSize = mChatMessagesList.size();
        for (int i = appendIndex; i < listSize; i++) {
            LiveChatBaseMessage baseMessage = mChatMessagesList.get(i);
            if (i == 0) {
                lastTime = Long.valueOf(baseMessage.getSendTime());
                if (-1 != baseMessage.getContentType() && 4 != baseMessage.getContentType()) {
                    baseMessage.setTimeFlag(true);
                }
                mLastMessage = baseMessage;
                continue;
            }
            if (diffTime(baseMessage, lastTime)) {
                lastTime = Long.valueOf(baseMessage.getSendTime());
                baseMessage.setTimeFlag(true);
                mLastMessage = baseMessage;
            } else {
                baseMessage.setTimeFlag(false);
            }
        }
    }

    /**
     * 计算时间
     *
     * @param indexPosition 插入数据位置 index
     */
    private void computingTime(int indexPosition, LiveChatBaseMessage message) {
        // An index of -1 means a single message was appended, 0 means the head changed, and any
        // other index means the list changed in the middle. A list of zero or one elements is
        // always fully rescanned.
        if (mChatMessagesList.size() <= 1) {
            firstComputingTime();
            return;
        }
        if (indexPosition == 0) {
            firstComputingTime();
        } else if (indexPosition == -1) {
            // Only the new message is compared with the baseline. If diffTime says no, the flag it
            // already carries is left as it is.
            boolean diffResult = diffTime(message, Long.valueOf(mLastMessage.getSendTime()));
            if (diffResult) {
                mLastMessage = message;
                mLastMessage.setTimeFlag(true);
            }
        } else {
            // Walks back from just before the insert point for the nearest flagged message to use
            // as baseline. Index 0 is taken as baseline when reached, as in the full recompute.
            int position_temp = indexPosition;
            for (int i = position_temp - 1; i >= 0; i--) {
                LiveChatBaseMessage message_temp = mChatMessagesList.get(i);
                if (message_temp.isTimeFlag() || i == 0) {
                    mLastMessage = message_temp;
                    break;
                }
            }
            // Rescans from the changed index to the end, using the baseline found above.
            computingTime(indexPosition);
        }
    }


    /**
     * 添加新消息
     * */
    @Override
    public void add(int location, LiveChatBaseMessage message) {
        // The insert happens first, so computingTime sees the new element at location.
        mChatMessagesList.add(location, message);
        computingTime(location, message);
    }

    /**
     * 添加新消息
     */
    @Override
    public boolean add(LiveChatBaseMessage message) {
        boolean addSucFlag = mChatMessagesList.add(message);
        if (addSucFlag) {
            // -1 takes the cheap path: only the appended message is checked against mLastMessage.
            computingTime(-1, message);
        }
        return addSucFlag;
    }

    /**
     * Types -1 and 4 return false without scanning. Otherwise it scans at most the first ten
     * elements, from index 9 (or the last index if fewer) down to 0, and compares them with
     * equals.
     */
    public boolean findSame(LiveChatBaseMessage message) {
        if (message.getContentType() == -1 || message.getContentType() == 4) {//自定义消息不加入列表
            return false;
        }
        int size = mChatMessagesList.size();
        if (size > 10) {
            size = 10;
        }
        for (int i = size - 1; i >= 0; i--) {
            LiveChatBaseMessage msgVO = mChatMessagesList.get(i);
            if (message.equals(msgVO)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加新消息
     */
    @Override
    public boolean addAll(int index, Collection<? extends LiveChatBaseMessage> collection) {
        boolean addSucFlag = mChatMessagesList.addAll(index, collection);
        if (addSucFlag) {
            // No single message is passed, so the flags are recomputed from index onward. An index
            // of 0 rescans everything.
            computingTime(index, null);
        }
        return addSucFlag;
    }

    /**
     * 添加新消息
     */
    @Override
    public boolean addAll(Collection<? extends LiveChatBaseMessage> collection) {
        // The old size is taken before the append, so only the new tail is rescanned. On an empty
        // list the size is 0, which leads to a full rescan.
        int size = mChatMessagesList.size();
        boolean addSucFlag = mChatMessagesList.addAll(collection);
        if (addSucFlag) {
            computingTime(size);
        }
        return addSucFlag;
    }

    @Override
    public void clear() {
        mChatMessagesList.clear();
        // Clears the baseline too, so the next flag computation cannot compare against a message
        // that is no longer in the list.
        mLastMessage = null;
    }

    @Override
    public boolean contains(Object object) {
        return mChatMessagesList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mChatMessagesList.containsAll(collection);
    }

    @Override
    public LiveChatBaseMessage get(int location) {
        return mChatMessagesList.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return mChatMessagesList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mChatMessagesList.isEmpty();
    }

    @Override
    public Iterator<LiveChatBaseMessage> iterator() {
        return mChatMessagesList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mChatMessagesList.lastIndexOf(object);
    }

    @Override
    public ListIterator<LiveChatBaseMessage> listIterator() {
        return mChatMessagesList.listIterator();
    }

    @Override
    public ListIterator<LiveChatBaseMessage> listIterator(int index) {
        return mChatMessagesList.listIterator(index);
    }

    @Override
    public LiveChatBaseMessage remove(int location) {
        LiveChatBaseMessage msgVo = null;
        // An out-of-range location returns null instead of throwing.
        if (location >= 0 && location < mChatMessagesList.size()) {
            msgVo = mChatMessagesList.remove(location);
            // After removal, location holds the element that followed the removed one. Flags are
            // recomputed from there, or fully when location is 0.
            computingTime(location, null);
        }

        return msgVo;
    }

    @Override
    public boolean remove(Object object) {
        boolean removeSucFlag = mChatMessagesList.remove(object);
        if (removeSucFlag) {
            // The index of the removed element is unknown here, so the whole list is rescanned.
            firstComputingTime();
        }
        return removeSucFlag;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean removeSucFlag = mChatMessagesList.removeAll(collection);
        if (removeSucFlag) {
            firstComputingTime();
        }
        return removeSucFlag;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean retainSucFlag = mChatMessagesList.retainAll(collection);
        if (retainSucFlag) {
            firstComputingTime();
        }
        return retainSucFlag;
    }

    @Override
    public LiveChatBaseMessage set(int location, LiveChatBaseMessage object) {
        LiveChatBaseMessage msgVo = null;
        // A negative location returns null without touching the list. Other indexes go straight to
        // ArrayList.set.
        if (location >= 0) {
            msgVo = mChatMessagesList.set(location, object);
        }
        return msgVo;
    }

    @Override
    public int size() {
        return mChatMessagesList.size();
    }

    @Override
    public List<LiveChatBaseMessage> subList(int start, int end) {
        return mChatMessagesList.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mChatMessagesList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return mChatMessagesList.toArray(array);
    }

}
