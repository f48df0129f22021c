/*
 * Read-only bean for one message, except viewSituation, whose setter lets callers change the read
 * state locally. pushModule and viewSituation are strings, so compare them with equals against "1"
 * or "0", not as numbers. pushTime is a long.
 */
package com.gensee.kekt_push.bean;

/**
 * 消息中心的一条消息。pushModule：1 专辑，2 问卷，3 考试，4 快讯，5 链接（pushContent 为网址）；
 * viewSituation "0" 为未读，"1" 为已读。
 */
public class MessagePushList {
    private String pushId;
    private String pushTitle;
    private String pushContent;
    private String pushModule;
    private String pushModuleId;
    private String speaker;
    private long pushTime;
    private String viewSituation;

    public String getPushId() {
        return pushId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushModule() {
        return pushModule;
    }

    public String getPushModuleId() {
        return pushModuleId;
    }

    public String getSpeaker() {
        return speaker;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getViewSituation() {
        return viewSituation;
    }

    public void setViewSituation(String viewSituation) {
        this.viewSituation = viewSituation;
    }
}
