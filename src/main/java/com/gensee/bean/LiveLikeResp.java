/*
 * Response for like and follow calls, adding the followStatus integer to what BaseRspBean carries.
 */
package com.gensee.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 点赞、关注类接口的应答：followStatus 为 1 表示已关注
 */
public class LiveLikeResp extends BaseRspBean {

    private int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
