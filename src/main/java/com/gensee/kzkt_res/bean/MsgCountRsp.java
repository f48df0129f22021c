/*
 * Response holding a single unread message count read from the server.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 未读消息数
 */
public class MsgCountRsp extends BaseRspBean {
    private int number;

    public int getNumber() {
        return number;
    }
}
