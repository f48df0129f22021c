/*
 * List response whose payload is a page of items in commodityList, on top of the inherited list
 * response fields.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class CommodityListRsp extends BaseListRsp {
    private ArrayList<CommodityBean> commodityList;

    public ArrayList<CommodityBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(ArrayList<CommodityBean> commodityList) {
        this.commodityList = commodityList;
    }
}
