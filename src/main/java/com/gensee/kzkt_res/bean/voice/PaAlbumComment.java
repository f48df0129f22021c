/*
 * Holds one comment with its author fields, a long comment time, upvote and comment counts,
 * several levels and scores, and a list of PaAlbumComment2 entries. Nearly every member is a plain
 * getter or setter. The exception is getCommentsAudiosLevel, which falls back to liveLevel when
 * its own value isn't positive. Because the class is Serializable, serializing an instance also
 * writes highLevel and the commentList2 elements. Those types must therefore be Serializable
 * whenever the fields are non-null, or writing fails with NotSerializableException.
 */
package com.gensee.kzkt_res.bean.voice;

import com.gensee.kzkt_res.bean.HighLevelBean;

import java.io.Serializable;
import java.util.ArrayList;

//课程评论
public class PaAlbumComment implements Serializable {
    private String commentId;
    private String userId;
    private String content;
    private String nickName;
    private int isSpeaker;
    private String headImgUrl;
    private long commentTime;

    public HighLevelBean getHighLevel() {
        return highLevel;
    }

    public void setHighLevel(HighLevelBean highLevel) {
        this.highLevel = highLevel;
    }

    private HighLevelBean highLevel;

    public int getCaseLevel() {
        return caseLevel;
    }

    public void setCaseLevel(int caseLevel) {
        this.caseLevel = caseLevel;
    }

    private int caseLevel;
    private float liveScore;

    public int getLiveLevel() {
        return liveLevel;
    }

    public void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public int getCommentsAudiosLevel() {
        // Returns commentsAudiosLevel only when it is above zero, otherwise liveLevel. For
        // example, commentsAudiosLevel 0 with liveLevel 3 gives 3, and -1 with liveLevel 2 gives
        // 2. An unset field reads 0, so the fallback applies by default.
        return commentsAudiosLevel > 0 ? commentsAudiosLevel : liveLevel;
    }

    public void setCommentsAudiosLevel(int commentsAudiosLevel) {
        this.commentsAudiosLevel = commentsAudiosLevel;
    }

    private int liveLevel;
    /**
     * Read only through getCommentsAudiosLevel, so a stored value of 0 or below is never returned
     * as is.
     */
    private int commentsAudiosLevel;

    public float getLiveScore() {
        return liveScore;
    }

    public void setLiveScore(float liveScore) {
        this.liveScore = liveScore;
    }

    public int getIsUpvote() {
        return isUpvote;
    }

    public void setIsUpvote(int isUpvote) {
        this.isUpvote = isUpvote;
    }

    private int isUpvote;
    /**
     * Stored and returned by reference, so changes made through the list from getCommentList2 show
     * up in this object.
     */
    private ArrayList<PaAlbumComment2> commentList2;
    private float albumScore;

    public ArrayList<PaAlbumComment2> getCommentList2() {
        return commentList2;
    }

    public void setCommentList2(ArrayList<PaAlbumComment2> commentList2) {
        this.commentList2 = commentList2;
    }

    public float getAlbumScore() {
        return albumScore;
    }

    public void setAlbumScore(float albumScore) {
        this.albumScore = albumScore;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsSpeaker() {
        return isSpeaker;
    }

    public void setIsSpeaker(int isSpeaker) {
        this.isSpeaker = isSpeaker;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    private int upvoteNum;
    private int commentNum;


}
