/*
 * Extends BaseZhiListRsp with an ArrayList of ZhiPass in data, null until setData is called.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiPassResp extends BaseZhiListRsp {
    private ArrayList<ZhiPass> data;

    public ArrayList<ZhiPass> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiPass> data) {
        this.data = data;
    }
}
