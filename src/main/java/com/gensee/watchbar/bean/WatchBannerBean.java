/*
 * Banner entry for one live session, with plain getters and setters over its fields. Most fields
 * match PaLiveParam's by name and type, but liveType has no counterpart there. Nothing in this
 * class converts a banner into a PaLiveParam.
 */
package com.gensee.watchbar.bean;

public class WatchBannerBean extends DataBase {
    private String liveId;
    private String liveNumber;
    private String liveSubject;
    /**
     * startTime and endTime are long values, and nothing here checks that endTime is at or after
     * startTime.
     */
    private long startTime;
    private long endTime;
    private String coverImageUrl;
    private int liveTrainType;
    /**
     * An int code with no mapping in this class, kept apart from liveTrainType. Callers decide
     * what each value means.
     */
    private int liveType;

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
