package com.gensee.kekt_push.bean;

import java.io.Serializable;

/**
 * 推送消息体（透传 ex.body 的 JSON）。pushType：23 音频，24 作业（问卷），25 考试，26 快讯，27 链接；
 * moduleId 为对应专辑/考试的 id，href 为链接消息的地址。作为 extra 传给 PushNotifyActivity。
 */
public class MessageNotifyResp implements Serializable {
    private int pushType;
    private String messageID;
    private String moduleId;
    private String href;
    private String pushTitle;
    private String content;

    public int getPushType() {
        return pushType;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getHref() {
        return href;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getContent() {
        return content;
    }
}
