/*
 * Read-only speaker profile shown in course details: id, name, avatar address, department,
 * introduction, and the audio, live and case levels plus a high-level badge. Because it is
 * Serializable, it can be placed whole in a Bundle or Intent.
 */
package com.gensee.kzkt_res.bean.voice;

import com.gensee.kzkt_res.bean.HighLevelBean;

import java.io.Serializable;

/**
 * 课程详情中的主播/讲师信息
 */
public class SpeakerInfoBean implements Serializable {
    private String userId;
    private String userName;
    private String headImg;
    private String deptName;
    /** 简介 */
    private String resume;
    /**
     * Unlike PaAlbumComment2, no fallback from the audio level to the live level is applied here;
     * the getter returns the raw value.
     */
    private int audiosLevel;
    private int liveLevel;
    private int caseLevel;
    private HighLevelBean highLevel;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getResume() {
        return resume;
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
}
