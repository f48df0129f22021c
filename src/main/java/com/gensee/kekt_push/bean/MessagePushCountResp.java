/*
 * Response for the push-message count request, adding one integer count to the base response
 * fields.
 */
package com.gensee.kekt_push.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class MessagePushCountResp extends BaseRspBean {
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
