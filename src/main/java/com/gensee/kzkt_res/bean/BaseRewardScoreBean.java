/*
 * Extends BaseRspBean1 with one String reward value, and PaPostLike builds on it to add upvote
 * data.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * 返回包含奖励学分的基本数据
 */
public class BaseRewardScoreBean extends BaseRspBean1 {

    /**
     * 学分
     */
    private String rewardBeans;

    public String getRewardBeans() {
        return rewardBeans;
    }

    public void setRewardBeans(String rewardBeans) {
        this.rewardBeans = rewardBeans;
    }
}
