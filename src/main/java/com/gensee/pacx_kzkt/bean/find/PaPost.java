/*
 * Post record for a feed or list, combining the post's own fields (id, title, type, content,
 * summary, image, creation date) with counters, the viewer's upvote and collected flags, and
 * fields describing one comment with its author, text, upvotes and date. Every field is private
 * and reached only through a getter and setter pair with no logic or validation, so any field the
 * response lacks keeps its Java default: null for strings and 0 for ints.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * pa post
 */
public class PaPost extends BaseRspBean1 {
    private String userId;
    private String showName;
    private String postsId;
    private String postsContent;
    private String postsTitle;
    private String postsType;
    /**
     * Counters are plain ints; nothing here keeps commentNum in step with the comment fields below
     * or rejects negative values.
     */
    private int commentNum;
    /**
     * Upvote state is an int flag rather than a boolean, and this class gives no meaning to
     * particular values; it simply stores what it is given.
     */
    private int isUpVote;
    private int upvoteNum;
    private String postsImageUrl;
    private String postsContentResume;
    /**
     * Dates in this class are kept as strings, unlike PaPostDetails, which stores its created date
     * as a long; no parsing or formatting happens here.
     */
    private String postsCreatedDate;
    /**
     * The fields from here to commentCreatedDate hold a single comment's data, not a list, and
     * stay null or 0 when the response leaves them out.
     */
    private String commentUserName;
    private String nickName;
    private String postsCommentContent;
    private int commentUpvoteNum;
    private String commentCreatedDate;

    /**
     * Collected flag is an int like isUpVote, defaulting to 0 when unset.
     */
    private int collected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String getPostsContent() {
        return postsContent;
    }

    public void setPostsContent(String postsContent) {
        this.postsContent = postsContent;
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

    public String getPostsType() {
        return postsType;
    }

    public void setPostsType(String postsType) {
        this.postsType = postsType;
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

    public String getPostsContentResume() {
        return postsContentResume;
    }

    public void setPostsContentResume(String postsContentResume) {
        this.postsContentResume = postsContentResume;
    }

    public String getPostsCreatedDate() {
        return postsCreatedDate;
    }

    public void setPostsCreatedDate(String postsCreatedDate) {
        this.postsCreatedDate = postsCreatedDate;
    }

    /**
     * Accessor names keep the field's IsUpVote spelling, so the bean property is isUpVote, not
     * upVote.
     */
    public int getIsUpVote() {
        return isUpVote;
    }

    public void setIsUpVote(int isUpVote) {
        this.isUpVote = isUpVote;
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

    public void setPostsCommentContent(String postsCommentContent) {
        this.postsCommentContent = postsCommentContent;
    }

    public int getCommentUpvoteNum() {
        return commentUpvoteNum;
    }

    public void setCommentUpvoteNum(int commentUpvoteNum) {
        this.commentUpvoteNum = commentUpvoteNum;
    }

    public String getCommentCreatedDate() {
        return commentCreatedDate;
    }

    public void setCommentCreatedDate(String commentCreatedDate) {
        this.commentCreatedDate = commentCreatedDate;
    }
}
