/*
 * Serializable record of one lecturer's profile. It holds a department name and id, a lecturer id,
 * name, image URL and intro text, and integer counts fellowNum, funsNum, liveNum and viewNum. It
 * also holds a ranking, a hasFllow value, two integer levels and a HighLevelBean. Accessors read
 * and write fields directly with no validation. Other response types use it as a list element or a
 * single field, including MyFollowResp, LecturerInfoResp and LiveListBean.Page.
 */
package com.gensee.watchbar.bean;

import com.gensee.kzkt_res.bean.HighLevelBean;

import java.io.Serializable;

/**
 * Serializable lets instances be written with Java serialization; highLevel is the only field
 * whose type is neither a primitive nor String, so it must be serializable too for that to
 * succeed.
 */
public class LecturerInfo implements Serializable {
    private int liveLevel;
    private int caseLevel;
    /**
     * Nested object reference that stays null until setHighLevel is called; the getter hands back
     * that same reference, so changes made through it show up in this object.
     */
    private HighLevelBean highLevel;
    private String deptName;
    private String deptId;
    private String lecturerId;
    private String lecturerName;
    private String lecturerImgUrl;
    /**
     * These counts are primitive ints, so each reads as 0 when the response never supplied it.
     */
    private int fellowNum;
    private int funsNum;
    private String lecturerIntro;
    private int liveNum;
    private int viewNum;
    private int ranking;
    /**
     * Held as an int rather than a boolean; nothing in this class gives particular values a
     * meaning.
     */
    private int hasFllow;

    public HighLevelBean getHighLevel() {
        return highLevel;
    }

    public void setHighLevel(HighLevelBean highLevel) {
        this.highLevel = highLevel;
    }

    public int getCaseLevel() {
        return caseLevel;
    }

    public void setCaseLevel(int caseLevel) {
        this.caseLevel = caseLevel;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    public void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getLecturerImgUrl() {
        return lecturerImgUrl;
    }

    public void setLecturerImgUrl(String lecturerImgUrl) {
        this.lecturerImgUrl = lecturerImgUrl;
    }

    public int getFellowNum() {
        return fellowNum;
    }

    public void setFellowNum(int fellowNum) {
        this.fellowNum = fellowNum;
    }

    public int getFunsNum() {
        return funsNum;
    }

    public void setFunsNum(int funsNum) {
        this.funsNum = funsNum;
    }

    public String getLecturerIntro() {
        return lecturerIntro;
    }

    public void setLecturerIntro(String lecturerIntro) {
        this.lecturerIntro = lecturerIntro;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getHasFllow() {
        return hasFllow;
    }

    public void setHasFllow(int hasFllow) {
        this.hasFllow = hasFllow;
    }
}
