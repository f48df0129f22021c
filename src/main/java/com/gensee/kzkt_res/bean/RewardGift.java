/*
 * One gift that can be given as a reward: its id, display name, image address, and a price in the
 * unit noted on commodityPrice.
 */
package com.gensee.kzkt_res.bean;

/**
 * 打赏礼物
 */
public class RewardGift {
    private String commodityId;
    private String commodityName;
    private String commodityImgUrl;
    /** 价格（码豆） */
    private int commodityPrice;

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityImgUrl() {
        return commodityImgUrl;
    }

    public int getCommodityPrice() {
        return commodityPrice;
    }
}
