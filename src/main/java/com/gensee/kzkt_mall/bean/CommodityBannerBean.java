package com.gensee.kzkt_mall.bean;

/**
 * One banner of the mall home: the commodity it opens, its image and the title shown under it.
 */
public class CommodityBannerBean {
    private String commodityId;
    private String commodityName;
    private String bannerImgUrl;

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

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }
}
