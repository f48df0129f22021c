/*
 * Holds one exposure record with its type, recommended id and title, um and time. It overrides
 * clone so that a record can be duplicated and the copy changed without touching the original.
 */
package com.gensee.kzkt_res.bean;

/**
 * 单个多个曝光数据
 */
public class ExposureBean implements Cloneable {
    private int exposureType;
    //推荐的id
    private String recommended;
    //推荐的标题
    private String recommendedTitle;
    private String um;

    /**
     * A String here but a long in ExposureCommitBean, so moving a time between the two classes
     * needs a conversion.
     */
    private String happenTime;

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public int getExposureType() {
        return exposureType;
    }

    public void setExposureType(int exposureType) {
        this.exposureType = exposureType;
    }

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


    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    @Override
    public Object clone() {
        ExposureBean o = null;
        try {
            o = (ExposureBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
