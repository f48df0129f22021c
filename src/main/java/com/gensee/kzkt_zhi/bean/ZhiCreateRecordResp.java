/*
 * Extends BaseZhiListRsp with one ZhiCreateRecord object in data, null until setData is called.
 */
package com.gensee.kzkt_zhi.bean;

public class ZhiCreateRecordResp extends BaseZhiListRsp {

    private ZhiCreateRecord data;

    public ZhiCreateRecord getData() {
        return data;
    }

    public void setData(ZhiCreateRecord data) {
        this.data = data;
    }
}
