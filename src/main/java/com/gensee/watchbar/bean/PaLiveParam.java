/*
 * Holds one live session's data in plain fields filled through setters, and turns the attendee
 * fields into a JoinParams for joining that session. getLiveParam is the only method with logic:
 * it decrypts attendeeAShortJoinUrl, takes the domain and service type from the URL's
 * slash-separated parts, and adds liveId, liveNumber, attendeeToken and a nickname read from the
 * shared preferences held by Common. The organizer, panelist and plain attendee URLs are stored,
 * but no method here reads them. As a PlayBean it also carries the vod flag and LocalSrc.
 */
package com.gensee.watchbar.bean;

import android.content.SharedPreferences;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.entity.JoinParams;
import com.gensee.kzkt_res.bean.HighLevelBean;

/**
 * Extends PlayBean, so a live item and a recording (PaVodParam) can be handled as the same base
 * type. PlayBean is Serializable, so every non-transient field here, HighLevelBean included, must
 * itself be serializable for the whole object to be written.
 */
public class PaLiveParam extends PlayBean {
    private long callTime;
    private String liveId;
    private String liveNumber;
    private String liveSubject;
    /**
     * startTime and endTime are long, while the duration fields below are int. No method here
     * converts between them or checks that endTime comes after startTime.
     */
    private long startTime;
    private long endTime;
    private int liveTrainType;
    private String coverImageUrl;
    private int scoreUsers;
    private float scoreTotal;
    private int liveLevel;
    private int caseLevel;
    /**
     * getHighLevel returns this nested bean by reference, so a caller's changes to it show up in
     * this object.
     */
    private HighLevelBean highLevel;
    private String speaker;
    private String attendeeJoinUrl;
    /**
     * getLiveParam passes attendeeToken to JoinParams.setPwd as it is, without the decrypt step
     * applied to the short join URL.
     */
    private String attendeeToken;
    private String organizerJoinUrl;
    private String organizerToken;
    private String panelistJoinUrl;
    private String panelistToken;
    /**
     * getLiveParam expects the encrypted form here, because it runs this value through
     * AesAndMd5.decrypt before parsing it.
     */
    private String attendeeAShortJoinUrl;
    /**
     * finishRate is a String, unlike the numeric time fields, and nothing in this class parses it.
     */
    private String finishRate;
    private int watchTime;
    private int histroryTime;
    private int liveTotalTime;
    private int recordTotalTime;
    /**
     * Set to 0, which is also the default for an int field, so a new object reads 0 until
     * setIsFinish is called.
     */
    private int isFinish=0;
    private String liveClassify1;
    private String liveClassify2;
    private String liveClassify;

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

    public String getOrganizerJoinUrl() {
        return organizerJoinUrl;
    }

    public void setOrganizerJoinUrl(String organizerJoinUrl) {
        this.organizerJoinUrl = organizerJoinUrl;
    }

    public String getOrganizerToken() {
        return organizerToken;
    }

    public void setOrganizerToken(String organizerToken) {
        this.organizerToken = organizerToken;
    }

    public String getPanelistJoinUrl() {
        return panelistJoinUrl;
    }

    public void setPanelistJoinUrl(String panelistJoinUrl) {
        this.panelistJoinUrl = panelistJoinUrl;
    }

    public String getPanelistToken() {
        return panelistToken;
    }

    public void setPanelistToken(String panelistToken) {
        this.panelistToken = panelistToken;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    public String getAttendeeToken() {
        return attendeeToken;
    }

    public void setAttendeeToken(String attendeeToken) {
        this.attendeeToken = attendeeToken;
    }

    public String getAttendeeAShortJoinUrl() {
        return attendeeAShortJoinUrl;
    }

    public void setAttendeeAShortJoinUrl(String attendeeAShortJoinUrl) {
        this.attendeeAShortJoinUrl = attendeeAShortJoinUrl;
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

    public int getScoreUsers() {
        return scoreUsers;
    }

    public void setScoreUsers(int scoreUsers) {
        this.scoreUsers = scoreUsers;
    }

    public float getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(float scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public String getLiveClassify() {
        return liveClassify;
    }

    public void setLiveClassify(String liveClassify) {
        this.liveClassify = liveClassify;
    }

    public String getLiveClassify1() {
        return liveClassify1;
    }

    public void setLiveClassify1(String liveClassify1) {
        this.liveClassify1 = liveClassify1;
    }

    public String getLiveClassify2() {
        return liveClassify2;
    }

    public void setLiveClassify2(String liveClassify2) {
        this.liveClassify2 = liveClassify2;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public int getHistroryTime() {
        return histroryTime;
    }

    public void setHistroryTime(int histroryTime) {
        this.histroryTime = histroryTime;
    }

    public int getLiveTotalTime() {
        return liveTotalTime;
    }

    public void setLiveTotalTime(int liveTotalTime) {
        this.liveTotalTime = liveTotalTime;
    }

    public int getRecordTotalTime() {
        return recordTotalTime;
    }

    public void setRecordTotalTime(int recordTotalTime) {
        this.recordTotalTime = recordTotalTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }



    /**
     * Returns null when the decrypted short URL is empty. Otherwise each call builds a new
     * JoinParams from the current field values, so later changes to this bean do not reach a
     * result already returned.
     */
    public JoinParams getLiveParam() {

        // StringUtil.isEmpty checks the decrypt result before any splitting, so an empty result
        // ends the method with null.
        String url = AesAndMd5.decrypt(attendeeAShortJoinUrl);
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        JoinParams session = new JoinParams();
        String[] dataArr = url.split("/");

        session.setDomain(dataArr[2]);
        // Only the exact segment webcast maps to 0, and every other segment maps to 1. The
        // comparison is case-sensitive, so Webcast also maps to 1.
        session.setAppServiceType(dataArr[3].equals("webcast") ? 0 : 1);
        session.setLiveId(liveId);
        session.setNumber(liveNumber);
        SharedPreferences sp = Common.getCommon().getSp();
        // Reads key sp_login_account as the display name. If that key is absent, SharedPreferences
        // returns the literal string nickname.
        String nickName = sp.getString("sp_login_account", "nickname");
        session.setName(nickName);
        session.setPwd(attendeeToken);

        return session;
    }

}
