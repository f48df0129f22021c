/*
 * Gathers exposure data to send, as a list of ExposureBean records plus user and app identifiers.
 * It also has its own single-record fields (recommended, title, um, type, time, sign) beside the
 * list. The class has only getters and setters, so the choice between filling the list and filling
 * the single fields is made by the calling code.
 */
package com.gensee.kzkt_res.bean;

import java.util.ArrayList;

/**
 * 发送给后台的点击曝光数据
 */
public class ExposureCommitBean implements Cloneable {

    /**
     * The setter stores the caller's ArrayList reference itself, so later changes to that list
     * show in this bean, and the getter hands out the same instance.
     */
    private ArrayList<ExposureBean> appBuryingPointdtoList;
    private String userId;
    private String appType;

    private String recommended;
    private String recommendedTitle;
    private String um;
    /**
     * sign is stored and returned as set; this class gives it no meaning.
     */
    private int sign;
    /**
     * A long here, while each ExposureBean in the list keeps its time as a String.
     */
    private long happenTime;
    /**
     * Matches the exposureType field found on each ExposureBean in the list, for the single-record
     * case.
     */
    private int exposureType;

    public String getRecommended() {
        return recommended;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public String getRecommendedTitle() {
        return recommendedTitle;
    }

    public void setRecommendedTitle(String recommendedTitle) {
        this.recommendedTitle = recommendedTitle;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public ArrayList<ExposureBean> getAppBuryingPointdtoList() {
        return appBuryingPointdtoList;
    }

    public void setAppBuryingPointdtoList(ArrayList<ExposureBean> appBuryingPointdtoList) {
        this.appBuryingPointdtoList = appBuryingPointdtoList;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public int getExposureType() {
        return exposureType;
    }

    public void setExposureType(int exposureType) {
        this.exposureType = exposureType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
