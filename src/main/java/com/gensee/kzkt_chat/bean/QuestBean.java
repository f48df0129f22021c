/*
 * A question the user asked, kept as one entry of a chat list beside KuAnswerListRsp.DataBean
 * answers. Through KuAnswerType it marks itself as a question: isChateQuest returns true, isAnswer
 * returns false, and both experAnswer and saveSendType return -1. Its questTime serves as the send
 * time.
 */
package com.gensee.kzkt_chat.bean;

import java.io.Serializable;

public class QuestBean implements KuAnswerType , Serializable {

    String questContent ;

    /**
     * Timestamp returned by sendTime(); it is 0 when unset.
     */
    long  questTime ;

    int type ;


    String headImageUrl ;
      int saveType ;
    /*是否是无效的答案*/
    String isInvalid ;

    public String getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(String isInvalid) {
        this.isInvalid = isInvalid;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestContent() {
        return questContent;
    }

    public void setQuestContent(String questContent) {
        this.questContent = questContent;
    }

    public long getQuestTime() {
        return questTime;
    }

    public void setQuestTime(long questTime) {
        this.questTime = questTime;
    }

    @Override
    public long sendTime() {
        return questTime;
    }

    @Override
    public boolean isAnswer() {
        return false;
    }

    @Override
    public boolean isChateQuest() {
        return true;
    }

    /**
     * -1 never equals the 0 that answers return, so either this method or saveSendType separates
     * questions from answers.
     */
    @Override
    public int experAnswer() {
        return -1;
    }

    @Override
    public int saveSendType() {
        return -1;
    }
}
