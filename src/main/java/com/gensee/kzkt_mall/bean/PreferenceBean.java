/*
 * Describes one mall theme with its counts, sort position, image and linked items. It is
 * Serializable, so everything it holds must serialize too; the linked list is an ArrayList of
 * CommodityBean, and both of these are serializable.
 */
package com.gensee.kzkt_mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PreferenceBean implements Serializable {
    /**
     * 兑换数量
     */
    private int exchangeNum;
    /**
     * 排序
     */
    private int sortNum;
    /**
     * 总数
     */
    private int totalNum;
    /**
     * 主题ID
     */
    private String preferenceId;
    /**
     * 主题名称
     */
    private String preferenceName;
    /**
     * 主题图
     */
    private String preferenceUrl;
    /**
     * 关联商品列表
     */
    private ArrayList<CommodityBean> relatedCommodityList;

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public String getPreferenceUrl() {
        return preferenceUrl;
    }

    public void setPreferenceUrl(String preferenceUrl) {
        this.preferenceUrl = preferenceUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this bean.
     */
    public ArrayList<CommodityBean> getRelatedCommodityList() {
        return relatedCommodityList;
    }

    /**
     * Keeps the given list as it is, so later changes the caller makes to that list also show up
     * here.
     */
    public void setRelatedCommodityList(ArrayList<CommodityBean> relatedCommodityList) {
        this.relatedCommodityList = relatedCommodityList;
    }
}
