package com.gensee.glive.manage.entity;

import java.io.Serializable;

/**
 * Base of the manage-API replies: "result" is "0" on success, "msg" carries the error text.
 */
public class BaseEntity implements Serializable {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A reply without a result field (such as the base left by RespBase.parseData) counts as ok.
     */
    public boolean isOk() {
        return result == null || "0".equals(result);
    }

    @Override
    public String toString() {
        return "BaseEntity [result=" + result + ", msg=" + msg + "]";
    }
}
