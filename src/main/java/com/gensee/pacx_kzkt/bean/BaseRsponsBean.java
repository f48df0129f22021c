/*
 * Holds three string results with plain getters and setters, and each field is null when it is not
 * set. checkRespons compares them with "0".equals and "10000".equals, so a null ret or code counts
 * as failure.
 */
package com.gensee.pacx_kzkt.bean;

import java.io.Serializable;

/**
 * 旧版接口(pacx_kzkt.net.ReqMultiple)返回的基类：ret 为网关外层结果("0" 成功)，code/msg 为业务层结果
 */
public class BaseRsponsBean implements Serializable {
    private String ret;
    private String code;
    private String msg;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
