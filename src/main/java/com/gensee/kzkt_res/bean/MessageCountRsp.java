/*
 * Adds one int count to BaseRspBean.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class MessageCountRsp extends BaseRspBean {

    /**
     * Package-private, not private, so same-package classes can read it directly; it is 0 until
     * set.
     */
    int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
