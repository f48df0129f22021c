/*
 * Holds a parsed response of the two-level comment request. The base result fields come from
 * BaseRspBean, and resultData adds one comment with its author details and counters. The class has
 * no setters or constructor, so values only get into it when the private fields are written
 * directly, for example by reflection while a response is parsed.
 */
package com.gensee.kzkt_message.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * messageInteraction/towCommentList 的结果：resultData 为被回复的一级评论（数值也以字符串返回）。
 */
public class InteractionTwoCommenRsp extends BaseRspBean {
    /**
     * Stays null when the parsed response has no resultData, so callers should check it before
     * reading the comment.
     */
    private InterResultDataBean resultData;

    public InterResultDataBean getResultData() {
        return resultData;
    }

    public static class InterResultDataBean {
        private String commentId;
        private String content;
        private String userId;
        private String nickName;
        private String showName;
        private String headImgUrl;
        private String userLevel;
        private String caseLevel;
        /**
         * score, isUpvote, upvoteNum and commentNum are strings, so callers that parse them as
         * numbers must handle null and non-numeric text themselves.
         */
        private String score;
        private String isUpvote;
        private String upvoteNum;
        private String commentNum;

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getShowName() {
            return showName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getCaseLevel() {
            return caseLevel;
        }

        public String getScore() {
            return score;
        }

        public String getIsUpvote() {
            return isUpvote;
        }

        public String getUpvoteNum() {
            return upvoteNum;
        }

        public String getCommentNum() {
            return commentNum;
        }
    }
}
