/*
 * Response carrying only the upload token string returned by the server.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * IOBS 上传签名
 */
public class IobsRsp extends BaseRspBean {
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }
}
