/*
 * One headline entry with a title, a tag name and an id, all read-only. It is Serializable, so it
 * can be passed between screens.
 */
package com.gensee.watchbar.bean;

import java.io.Serializable;

/**
 * 首页头条
 */
public class MallNoticeBean implements Serializable {
    String title;
    String tagName;
    String noticeId;

    public String getTitle() {
        return title;
    }

    public String getTagName() {
        return tagName;
    }

    public String getNoticeId() {
        return noticeId;
    }

}
