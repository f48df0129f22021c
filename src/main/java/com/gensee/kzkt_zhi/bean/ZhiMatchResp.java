/*
 * Extends BaseZhiListRsp with an ArrayList of ZhiMatch entries in data, returned as stored and
 * null until set.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiMatchResp extends BaseZhiListRsp {
    private ArrayList<ZhiMatch> data;

    public ArrayList<ZhiMatch> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiMatch> data) {
        this.data = data;
    }
}
