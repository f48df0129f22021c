/*
 * Response for the mark-as-read request: adds a single boolean status to the shared base response
 * fields.
 */
package com.gensee.kekt_push.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class HaveReadMessageResp extends BaseRspBean {
    boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
