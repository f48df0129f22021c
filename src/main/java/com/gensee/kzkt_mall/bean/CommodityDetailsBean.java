/*
 * Extends the item bean with a description text and the count already sold, so it keeps the same
 * fields and the same getGoodStatus logic.
 */
package com.gensee.kzkt_mall.bean;

public class CommodityDetailsBean extends CommodityBean {
    private String commodityInfo;
    /**
     * 已销售数量
     */
    private int saledNum;


    public String getCommodityInfo() {
        return commodityInfo;
    }

    public void setCommodityInfo(String commodityInfo) {
        this.commodityInfo = commodityInfo;
    }

    public int getSaledNum() {
        return saledNum;
    }

    public void setSaledNum(int saledNum) {
        this.saledNum = saledNum;
    }
}
