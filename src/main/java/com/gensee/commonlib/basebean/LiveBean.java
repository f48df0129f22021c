/*
 * Holds data for one live item as plain fields with a getter and setter each: identifiers,
 * lecturer and speaker names, score and view counts, several long times, a cover image URL, int
 * type codes and a nested HighCaseLevelBean. No accessor validates, copies or derives anything.
 * The class is marked Serializable.
 */
package com.gensee.commonlib.basebean;

import java.io.Serializable;

public class LiveBean implements Serializable {

    private int caseLevel;
    /**
     * May stay null. getHighLevel returns the stored object itself, so changes made through it
     * appear in this bean.
     */
    private HighCaseLevelBean highLevel;
    private int liveLevel;
    /**
     * createtime and crateDate are separate long fields with separate accessors; setting one never
     * updates the other.
     */
    private long createtime;
    private long crateDate;

    private boolean isVisiable;//是否显示直播
    private String lecturerId;
    private String lecturerName;
    /**
     * score is a float and scoreNum an int count. The class does not compute either from the
     * other, so they must be kept consistent elsewhere.
     */
    private float score;
    private int scoreNum;
    private int viewNum;
    private String liveId;
    private String liveNumber;
    private String liveSubject;
    private String speaker;
    /**
     * startTime, endTime and callTime are stored with no ordering check, so nothing here rejects
     * an endTime earlier than startTime.
     */
    private long startTime;
    private long endTime;
    private long callTime;
    private String coverImageUrl;
    /**
     * liveTrainType and liveType, like caseLevel and liveLevel, are int codes whose values this
     * class does not define.
     */
    private int liveTrainType;
    private int liveType;

    public int getCaseLevel() {
        return caseLevel;
    }

    public void setCaseLevel(int caseLevel) {
        this.caseLevel = caseLevel;
    }

    public HighCaseLevelBean getHighLevel() {
        return highLevel;
    }

    public void setHighLevel(HighCaseLevelBean highLevel) {
        this.highLevel = highLevel;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    public void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getCrateDate() {
        return crateDate;
    }

    public void setCrateDate(long crateDate) {
        this.crateDate = crateDate;
    }
    /**
     * The field is named isVisiable but its accessors are isVisiable and setVisiable.
     * Accessor-based bean tools therefore see a property named visiable, while field-based mapping
     * sees isVisiable.
     */
    public boolean isVisiable() {
        return isVisiable;
    }
    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveNumber() {
        return liveNumber;
    }

    public void setLiveNumber(String liveNumber) {
        this.liveNumber = liveNumber;
    }

    public String getLiveSubject() {
        return liveSubject;
    }

    public void setLiveSubject(String liveSubject) {
        this.liveSubject = liveSubject;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getLiveTrainType() {
        return liveTrainType;
    }

    public void setLiveTrainType(int liveTrainType) {
        this.liveTrainType = liveTrainType;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}
