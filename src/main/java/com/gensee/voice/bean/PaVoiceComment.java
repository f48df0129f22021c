/*
 * A serializable top-level comment with its id, author names, text, upvote data, a creation time
 * and a nested list of PaVoiceComment2 replies. The reply count and the reply list are separate
 * fields, so the count can differ from the list's size. Every accessor is a plain get or set with
 * no checks.
 */
package com.gensee.voice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PaVoiceComment implements Serializable {


    private String audiosCommentId;
    private String commentUserName;
    private String showName;
    private String nickName;
    private String audiosCommentContent;
    /**
     * Held as an int, not a boolean. No values are defined or checked here.
     */
    private int isUpVote;
    private int commentUpvoteNum;
    /**
     * Stored separately from commentList2, so its value is not computed from that list and can
     * exceed the list's size.
     */
    private int commenList2Total;
    /**
     * A long timestamp, unlike PaVoiceComment2, which names its time field publishDate.
     */
    private long commentCreatedDate;
    /**
     * Nested replies of type PaVoiceComment2. The list is null until setCommentList2 runs.
     */
    private ArrayList<PaVoiceComment2> commentList2;

    public String getShowName() {
        return showName;
    }

    /**
     * The parameter is named nickName, but it is written to showName. The nickName field is set
     * only through setNickName.
     */
    public void setShowName(String nickName) {
        this.showName = nickName;
    }

    public int getCommenList2Total() {

        return commenList2Total;
    }

    public void setCommenList2Total(int commenList2Total) {
        this.commenList2Total = commenList2Total;
    }

    public ArrayList<PaVoiceComment2> getCommentList2() {
        return commentList2;
    }

    public void setCommentList2(ArrayList<PaVoiceComment2> commentList2) {
        this.commentList2 = commentList2;
    }

    public String getAudiosCommentId() {
        return audiosCommentId;
    }

    public void setAudiosCommentId(String audiosCommentId) {
        this.audiosCommentId = audiosCommentId;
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

    public String getAudiosCommentContent() {
        return audiosCommentContent;
    }

    public void setAudiosCommentContent(String audiosCommentContent) {
        this.audiosCommentContent = audiosCommentContent;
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
