/*
 * Response holding a single verification code string, on top of whatever it inherits from
 * BaseRspBean.
 */
package com.gensee.pacx_kzkt.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 获取验证码
 */
public class ValidCodeRsp extends BaseRspBean {
    String validCode;

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
