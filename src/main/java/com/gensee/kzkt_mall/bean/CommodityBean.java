/*
 * Carries one mall item's id, name, image, prices, stock and timing, and is Serializable so it can
 * travel whole between screens. getGoodStatus derives the item's state from stock, the expiry flag
 * and the sale and system times, checking them in a fixed order where the first match wins.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.kzkt_mall.activity.EnumGoodStatus;

import java.io.Serializable;

public class CommodityBean implements Serializable {
    private String commodityId;
    private String commodityName;
    private String commodityImgUrl;
    private int commodityPrice;
    private int discountPrice;
    /**
     * 剩余库存数量
     */
    private int remainNum;
    /**
     * 上架时间 Long，如1508146688000(长度13位)。
     */
    private long saleTime;
    /**
     * 系统时间 用于判断商品状态
     */
    private long sysTime;
    /**
     * 是否过期的商品
     * 0：未过期
     * 1：过期，为1时无法兑换该商品
     */
    private int toLimit;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityImgUrl() {
        return commodityImgUrl;
    }

    public void setCommodityImgUrl(String commodityImgUrl) {
        this.commodityImgUrl = commodityImgUrl;
    }


    public int getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(int commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public int getToLimit() {
        return toLimit;
    }

    public void setToLimit(int toLimit) {
        this.toLimit = toLimit;
    }

    /**
     * Order of checks: no stock beats everything, then the expired flag, then a future sale time.
     * Example: remainNum 5, toLimit 0, saleTime 1508146688000 and sysTime 1508000000000 gives
     * SALETIME; the same item with remainNum 0 gives SOLDOUT.
     */
    public EnumGoodStatus getGoodStatus() {
        if (remainNum <= 0) {
            return EnumGoodStatus.SOLDOUT;
        } else if (toLimit == 1) {
            return EnumGoodStatus.NOEXCHANGE;
        } else if (saleTime > sysTime && saleTime>0) {
            //saleTime>sysTime 表示未到售卖日期
            return EnumGoodStatus.SALETIME;
        } else {
            // Reached with stock left, toLimit not 1, and a sale time that is either 0 or not
            // after sysTime; a zero saleTime counts as no sale date, so such an item is
            // exchangeable.
            return EnumGoodStatus.EXCHANGE;
        }
    }
}
