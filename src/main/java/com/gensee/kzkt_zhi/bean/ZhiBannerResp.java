/*
 * Extends BaseZhiListRsp with a data field holding an ArrayList of ZhiBanner entries, null until
 * set.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiBannerResp extends BaseZhiListRsp{

    private ArrayList<ZhiBanner> data;

    public ArrayList<ZhiBanner> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiBanner> data) {
        this.data = data;
    }
}
