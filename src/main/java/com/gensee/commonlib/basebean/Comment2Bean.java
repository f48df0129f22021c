/*
 * Serializable data for a second-level comment. It holds ids, nickname, avatar url, text, time, a
 * speaker flag, several level numbers and an optional nested high-level object. Accessors are
 * uneven: commentId, userId, headImgUrl and liveLevel have only setters, and commentTime has only
 * a getter.
 */
package com.gensee.commonlib.basebean;

import java.io.Serializable;

/**
 * 二级评论
 */
public class Comment2Bean implements Serializable {
    private String commentId;
    private String userId;
    private String nickName;
    private String headImgUrl;
    private String content;
    private long commentTime;
    private int isSpeaker;
    private int commentsAudiosLevel;
    private int caseLevel;
    private int liveLevel;
    /**
     * Java serialization of this bean also writes highLevel. When it is set, HighCaseLevelBean
     * must be serializable, or writeObject throws NotSerializableException.
     */
    private HighCaseLevelBean highLevel;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public int getIsSpeaker() {
        return isSpeaker;
    }

    public void setIsSpeaker(int isSpeaker) {
        this.isSpeaker = isSpeaker;
    }

    public int getCommentsAudiosLevel() {
        return commentsAudiosLevel;
    }

    public void setCommentsAudiosLevel(int commentsAudiosLevel) {
        this.commentsAudiosLevel = commentsAudiosLevel;
    }

    public int getCaseLevel() {
        return caseLevel;
    }

    public void setCaseLevel(int caseLevel) {
        this.caseLevel = caseLevel;
    }

    public void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public HighCaseLevelBean getHighLevel() {
        return highLevel;
    }

    public void setHighLevel(HighCaseLevelBean highLevel) {
        this.highLevel = highLevel;
    }
}
