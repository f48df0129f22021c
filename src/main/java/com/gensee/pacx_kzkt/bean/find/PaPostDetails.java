/*
 * Detailed view of one post: identifiers, title, type, content, image, counters, the viewer's
 * upvote and collected flags, a visibility value, and created and updated dates stored as long
 * numbers. It is carried inside PostDetailsListBean as its postDetail field and, like PaPost, is
 * only a set of accessors with no logic.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * pa post details
 */
public class PaPostDetails extends BaseRspBean1 {
    private String postsId;
    private String postsTitle;
    private String userId;
    private int commentNum;
    private int upvoteNum;
    private String postsImageUrl;
    private String postsContent;
    /**
     * Created and updated dates are longs here, whereas PaPost keeps its created date as a String,
     * so code copying between the two must convert.
     */
    private long postsCreatedDate;
    private int isUpVote;
    /**
     * isVisible is package-private and a String rather than an int flag like isUpVote, so classes
     * in this package can reach it directly as well as through getIsVisible.
     */
    String isVisible;
    private String postsType;
    private int collected;
    private long postsUpdatedDate;

    /**
     * The updated-date accessors sit first but behave like the others; the value stays 0 when the
     * response omits it.
     */
    public long getPostsUpdatedDate() {
        return postsUpdatedDate;
    }

    public void setPostsUpdatedDate(long postsUpdatedDate) {
        this.postsUpdatedDate = postsUpdatedDate;
    }

    public String getPostsId() {
        return postsId;
    }

    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    public String getPostsTitle() {
        return postsTitle;
    }

    public void setPostsTitle(String postsTitle) {
        this.postsTitle = postsTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public String getPostsImageUrl() {
        return postsImageUrl;
    }

    public void setPostsImageUrl(String postsImageUrl) {
        this.postsImageUrl = postsImageUrl;
    }

    public String getPostsContent() {
        return postsContent;
    }

    public void setPostsContent(String postsContent) {
        this.postsContent = postsContent;
    }

    public long getPostsCreatedDate() {
        return postsCreatedDate;
    }

    public void setPostsCreatedDate(long postsCreatedDate) {
        this.postsCreatedDate = postsCreatedDate;
    }

    public int getIsUpVote() {
        return isUpVote;
    }

    public void setIsUpVote(int isUpVote) {
        this.isUpVote = isUpVote;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getPostsType() {
        return postsType;
    }

    public void setPostsType(String postsType) {
        this.postsType = postsType;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}
