/*
 * Extends BaseZhiListRsp with an ArrayList of ZhiGategoryAndGrade in data; setData stores the
 * given list itself, so later changes to it show here.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiGatetoryResp extends BaseZhiListRsp{

    private ArrayList<ZhiGategoryAndGrade> data;

    public ArrayList<ZhiGategoryAndGrade> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiGategoryAndGrade> data) {
        this.data = data;
    }
}
