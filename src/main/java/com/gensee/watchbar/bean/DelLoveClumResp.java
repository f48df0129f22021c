/*
 * Response type extending BaseRspBean that adds a single boolean status flag with accessors.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class DelLoveClumResp  extends BaseRspBean {
    boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
