/*
 * Extends BaseZhiListRsp with one ZhiWealth object in data, null until set.
 */
package com.gensee.kzkt_zhi.bean;

public class ZhiWealthResp extends BaseZhiListRsp {

    private ZhiWealth data;

    public ZhiWealth getData() {
        return data;
    }

    public void setData(ZhiWealth data) {
        this.data = data;
    }
}
