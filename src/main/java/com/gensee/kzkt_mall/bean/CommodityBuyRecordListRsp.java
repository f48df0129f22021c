/*
 * List response whose payload is the user's bought items in myCommodityList, alongside the fields
 * inherited from the shared list response type.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class CommodityBuyRecordListRsp extends BaseListRsp {
    private ArrayList<CommodityBuyBean> myCommodityList;

    public ArrayList<CommodityBuyBean> getMyCommodityList() {
        return myCommodityList;
    }

    public void setMyCommodityList(ArrayList<CommodityBuyBean> myCommodityList) {
        this.myCommodityList = myCommodityList;
    }
}
