/*
 * Result of a follow toggle, carrying the new status as an int.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 关注 / 取消关注的结果
 */
public class LiveLikeResp extends BaseRspBean {
    int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }

}
