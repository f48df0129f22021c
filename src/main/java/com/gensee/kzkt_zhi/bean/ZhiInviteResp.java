/*
 * Extends BaseZhiListRsp with a single ZhiInvite object in data, null until set.
 */
package com.gensee.kzkt_zhi.bean;

public class ZhiInviteResp extends BaseZhiListRsp {


    private ZhiInvite data;

    public ZhiInvite getData() {
        return data;
    }

    public void setData(ZhiInvite data) {
        this.data = data;
    }
}
