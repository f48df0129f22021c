/*
 * Holds the reward count of a response; its other fields come from BaseRspBean.
 */
package com.gensee.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class LiveRewardNumResp extends BaseRspBean {

    private int rewardNums;

    public int getRewardNums() {
        return rewardNums;
    }

    public void setRewardNums(int rewardNums) {
        this.rewardNums = rewardNums;
    }
}
