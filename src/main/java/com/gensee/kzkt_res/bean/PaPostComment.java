/*
 * Holds one comment: its id, three name fields, content, upvote count and flag, creation time, and
 * a nested list of PaPostComment2 replies with a separate total. Both classes implement
 * Serializable, and ArrayList and String are serializable too, so a comment and its replies
 * serialize together. commenList2Total is stored as set and is never derived from the list's size.
 */
package com.gensee.kzkt_res.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PaPostComment implements Serializable {
    /**
     * Null until set; getCommentList2 returns the stored list itself, so edits made through it
     * change this comment.
     */
    private ArrayList<PaPostComment2> commentList2;
    private int commenList2Total;
    private String postsCommentId;
    /**
     * commentUserName, nickName and showName are independent; this class does not decide which one
     * is displayed.
     */
    private String commentUserName;
    private String nickName;
    /**
     * Stored as set; nothing here changes it when isUpVote changes, so the two must be updated
     * together by the caller.
     */
    private int commentUpvoteNum;
    private long commentCreatedDate;
    private String postsCommentContent;
    private String showName;
    private String userId;
    //是否已点赞
    private int isUpVote;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<PaPostComment2> getCommentList2() {
        return commentList2;
    }

    public void setCommentList2(ArrayList<PaPostComment2> commentList2) {
        this.commentList2 = commentList2;
    }

    public String getPostsCommentId() {
        return postsCommentId;
    }

    public void setPostsCommentId(String postsCommentId) {
        this.postsCommentId = postsCommentId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPostsCommentContent() {
        return postsCommentContent;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getCommenList2Total() {
        return commenList2Total;
    }

    public void setCommenList2Total(int commenList2Total) {
        this.commenList2Total = commenList2Total;
    }

    public void setPostsCommentContent(String postsCommentContent) {
        this.postsCommentContent = postsCommentContent;
    }

    public int getCommentUpvoteNum() {
        return commentUpvoteNum;
    }

    public void setCommentUpvoteNum(int commentUpvoteNum) {
        this.commentUpvoteNum = commentUpvoteNum;
    }

    public long getCommentCreatedDate() {
        return commentCreatedDate;
    }

    public void setCommentCreatedDate(long commentCreatedDate) {
        this.commentCreatedDate = commentCreatedDate;
    }

    public int getIsUpVote() {
        return isUpVote;
    }

    public void setIsUpVote(int isUpVote) {
        this.isUpVote = isUpVote;
    }
}
