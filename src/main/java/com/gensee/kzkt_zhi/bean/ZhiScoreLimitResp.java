package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

/**
 * Whether the user has reached the 码豆 limit of contests (status true) before one starts.
 */
public class ZhiScoreLimitResp extends BaseZhiListRsp {
    private ArrayList<ZhiMatch> data;

    public ArrayList<ZhiMatch> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiMatch> data) {
        this.data = data;
    }
}
