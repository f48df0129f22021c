/*
 * Extends BaseZhiListRsp with an ArrayList of ZhiMatchRecord entries in data; getData returns that
 * same list, or null if never set.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiMatchRecordResp extends BaseZhiListRsp {
    private ArrayList<ZhiMatchRecord> data;

    public ArrayList<ZhiMatchRecord> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiMatchRecord> data) {
        this.data = data;
    }
}
