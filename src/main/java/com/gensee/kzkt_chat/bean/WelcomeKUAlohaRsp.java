package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * Response class of kuAlohaReq: data is the welcome text, shown only when status is true.
 */
public class WelcomeKUAlohaRsp extends BaseRspBean {
    boolean status;
    String data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
