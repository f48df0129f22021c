/*
 * Base for server responses. It holds gateway-level ret and msg, business-level code and message,
 * and two values filled in through setters: the result code and the raw data text.
 */
package com.gensee.commonlib.basebean;

import java.io.Serializable;

/**
 * 所有接口返回的基类：ret/msg 为网关外层，code/message 为业务层(code 为 "10000" 表示成功)，
 * resultCode 为 http 结果码，oriData 为业务层 data 的原始 json
 */
public class BaseRspBean implements Serializable {
    private String ret;
    private String msg;
    private String code;
    private String message;
    /**
     * These two are transient, so Java serialization skips resultCode and oriData. After
     * deserialization they read as 0 and null, and must be set again if needed.
     */
    private transient int resultCode;
    private transient String oriData;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getOriData() {
        return oriData;
    }

    public void setOriData(String oriData) {
        this.oriData = oriData;
    }
}
