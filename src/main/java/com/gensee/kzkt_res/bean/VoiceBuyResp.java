/*
 * Plain holder for an outcome code and failure text; nothing here interprets the two values.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 购买/打赏结果：result 为 1 成功，否则 reMsg 为失败原因
 */
public class VoiceBuyResp extends BaseRspBean {
    private int result;
    private String reMsg;

    public int getResult() {
        return result;
    }

    public String getReMsg() {
        return reMsg;
    }
}
