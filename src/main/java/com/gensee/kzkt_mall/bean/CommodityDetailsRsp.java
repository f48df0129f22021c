/*
 * Response wrapping one detailed item in commodityDetail, built on the shared list response base
 * type.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

public class CommodityDetailsRsp extends BaseListRsp {
    private CommodityDetailsBean commodityDetail;

    public CommodityDetailsBean getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(CommodityDetailsBean commodityDetail) {
        this.commodityDetail = commodityDetail;
    }
}
