/*
 * Response that adds one boolean status flag, with a getter only.
 */
package com.gensee.commonlib.basebean;

/**
 * 带操作结果 status 的返回
 */
public class BaseRspBean1 extends BaseRspBean {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
