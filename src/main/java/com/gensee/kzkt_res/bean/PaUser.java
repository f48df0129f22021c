/*
 * Personal profile data: identity, phone, level, score, rankings, the per-channel audio, live and
 * case levels, and a high-level badge object. Only nickName has a setter, so the nickname can be
 * updated locally while every other value stays as loaded. Because the class is Serializable, the
 * whole profile can be put in a Bundle or Intent.
 */
package com.gensee.kzkt_res.bean;

import java.io.Serializable;

/**
 * 个人信息（getPersonalData）
 */
public class PaUser implements Serializable {
    private String nickName;
    private String avatarImgUrl;
    private String empId;
    private String mobilePhone;
    /** 等级与等级名称（码宝宝、码农、地主…） */
    private int level;
    private String levelName;
    /** 码豆 */
    private int score;
    /**
     * experience is a counter kept separately from score, and it has no setter.
     */
    private int experience;
    private int totalRanking;
    private int depRanking;
    /** 0:未定级；1：普通；2：初级；3：中级；4：高级 */
    private int audiosLevel;
    /**
     * liveLevel and caseLevel are stored as separate ints beside audiosLevel, and no fallback
     * between them is applied here.
     */
    private int liveLevel;
    private int caseLevel;
    private HighLevelBean highLevel;
    /** 是否讲师 */
    private int isLive;
    private String resume;

    public String getNickName() {
        return nickName;
    }

    /**
     * The only setter in the class: it lets a caller replace the cached nickname without reloading
     * the profile.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarImgUrl() {
        return avatarImgUrl;
    }

    public String getEmpId() {
        return empId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getScore() {
        return score;
    }

    public int getExperience() {
        return experience;
    }

    public int getTotalRanking() {
        return totalRanking;
    }

    public int getDepRanking() {
        return depRanking;
    }

    public int getAudiosLevel() {
        return audiosLevel;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    public int getCaseLevel() {
        return caseLevel;
    }

    public HighLevelBean getHighLevel() {
        return highLevel;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getResume() {
        return resume;
    }
}
