/*
 * Response bean for the contest visibility request in OkShareReq, holding the flag as a raw
 * string.
 */
package com.gensee.sharelib.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 比赛是否可见
 * */

public class ContestIsVisibleBean extends BaseRspBean {
    String isVisible;

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }
}
