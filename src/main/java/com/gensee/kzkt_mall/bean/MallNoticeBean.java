package com.gensee.kzkt_mall.bean;

/**
 * One mall notice: a headline line on the mall home, and the detail screen (content is HTML).
 */
public class MallNoticeBean {
    private String noticeId;
    private String title;
    private String tagName;
    private String content;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
