/*
 * Response type extending BaseRspBean that adds one integer learnTotal count, read and written
 * through its accessors.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class LearnCountRsp extends BaseRspBean {
    private int learnTotal;

    public int getLearnTotal() {
        return learnTotal;
    }

    public void setLearnTotal(int learnTotal) {
        this.learnTotal = learnTotal;
    }
}
