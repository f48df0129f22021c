/*
 * Holds the upvote count of a response; its other fields come from BaseRspBean.
 */
package com.gensee.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class LiveLikeNumResp extends BaseRspBean {

    private int upvoteNums;

    public int getUpvoteNums() {
        return upvoteNums;
    }

    public void setUpvoteNums(int upvoteNums) {
        this.upvoteNums = upvoteNums;
    }
}
