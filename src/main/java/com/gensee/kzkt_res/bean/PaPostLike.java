/*
 * Result of a like action: the upvote count and status, plus the reward value inherited from
 * BaseRewardScoreBean.
 */
package com.gensee.kzkt_res.bean;

/**
 * 点赞后的bean类
 */
public class PaPostLike extends BaseRewardScoreBean {
    /**
     * 点赞数量
     */
    private int upvoteNum;
    /**
     * 点赞状态
     */
    private int upvoteStatus;

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getUpvoteStatus() {
        return upvoteStatus;
    }

    public void setUpvoteStatus(int upvoteStatus) {
        this.upvoteStatus = upvoteStatus;
    }
}
