/*
 * Response wrapping one mall notice in info, built on the plain response base rather than the list
 * one.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class MallNoticeDetailResp extends BaseRspBean {
    private MallNoticeBean info;

    public MallNoticeBean getInfo() {
        return info;
    }

    public void setInfo(MallNoticeBean info) {
        this.info = info;
    }
}
