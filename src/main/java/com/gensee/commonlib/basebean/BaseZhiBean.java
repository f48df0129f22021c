/*
 * Response that adds a boolean status and an error text, both exposed only through getters.
 */
package com.gensee.commonlib.basebean;

/**
 * 知码(竞赛)接口返回：status 为业务结果，error 为失败说明
 */
public class BaseZhiBean extends BaseRspBean {
    private boolean status;
    private String error;

    public boolean isStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
