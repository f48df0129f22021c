/*
 * Event pairing an unread notice count with the notices, set only by the constructor. The count is
 * stored as given and is not derived from the list size.
 */
package com.gensee.kzkt_res.bean;

import java.util.List;

/**
 * EventBus 事件：小酷问答未读通知数及通知
 */
public class MessageChatNumber {
    private int noticeCount;
    private List<Notice> noticeList;

    public MessageChatNumber(int noticeCount, List<Notice> noticeList) {
        this.noticeCount = noticeCount;
        this.noticeList = noticeList;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public List<Notice> getNoticeList() {
        return noticeList;
    }
}
