package com.gensee.kzkt_mall.bean;

/**
 * One exchange record: the commodity, the 码豆 paid, when (buyDate, a millisecond timestamp as
 * text) and the delivery status (1 sent, otherwise not yet sent).
 */
public class CommodityBuyBean {
    private String commodityName;
    private int commodityPrice;
    private String buyDate;
    private int status;

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(int commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
