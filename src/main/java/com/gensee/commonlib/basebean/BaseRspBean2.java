/*
 * Response that adds a numeric status and a text field, both exposed only through getters.
 */
package com.gensee.commonlib.basebean;

/**
 * status 为数字(0 失败/1 成功)，reMsg 为说明
 */
public class BaseRspBean2 extends BaseRspBean {
    private int status;
    private String reMsg;

    public int getStatus() {
        return status;
    }

    public String getReMsg() {
        return reMsg;
    }
}
