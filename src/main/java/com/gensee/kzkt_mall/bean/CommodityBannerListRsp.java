/*
 * List response carrying banner entries in bannerList, on top of the fields inherited from the
 * shared list response type.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class CommodityBannerListRsp extends BaseListRsp {
private ArrayList<CommodityBannerBean> bannerList;

    public ArrayList<CommodityBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<CommodityBannerBean> bannerList) {
        this.bannerList = bannerList;
    }
}
