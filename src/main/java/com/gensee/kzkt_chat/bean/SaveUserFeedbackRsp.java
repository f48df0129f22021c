package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * Response class of reqSaveUserFeedback: data is the reply text shown to the user.
 */
public class SaveUserFeedbackRsp extends BaseRspBean {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
