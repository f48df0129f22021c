package com.gensee.kzkt_chat.bean;

/**
 * One earlier message of the conversation, sent in the "messages" array of startChat so the expert
 * sees it. fromUser is "ROBOT" for answers and the user id for questions.
 */
public class SendMessage {
    String fromUser;
    String content;
    long timestamp;
    /*是否是无效的消息*/
    String isInvalid;

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(String isInvalid) {
        this.isInvalid = isInvalid;
    }
}
