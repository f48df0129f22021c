/*
 * Carries the reward value that comes back after an exam is submitted, on top of what BaseRspBean2
 * holds.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean2;

/**
 * 提交考试后的结果类
 */
public class CommitBean extends BaseRspBean2 {
    /**
     * Same String field as in BaseRewardScoreBean, but this class sits on BaseRspBean2, so the two
     * types cannot stand in for each other.
     */
    private String rewardBeans;

    public String getRewardBeans() {
        return rewardBeans;
    }

    public void setRewardBeans(String rewardBeans) {
        this.rewardBeans = rewardBeans;
    }
}
