/*
 * Holds one live session's details and turns its encrypted attendee fields into SDK join
 * parameters. Most members are plain accessors. getLiveParam decrypts attendeeAShortJoinUrl and
 * attendeeToken with AesAndMd5 and splits the decrypted URL on slashes to get the domain and
 * service type. It then adds the live id, a fixed join type, a display name and the decrypted
 * token as the password. The display name comes from shared static state: ReqMultiple.userId by
 * default, replaced by the nickname of KzktInfo.paUser when one is present. The encrypted fields
 * and liveId need to be set before getLiveParam is called.
 */
package com.gensee.watchbar.bean;

import android.text.TextUtils;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.entity.JoinParams;
import com.gensee.kzkt_res.KzktInfo;

import java.io.Serializable;

public class LiveInfoBean implements Serializable {
    private String liveId;
    private String liveName;
    private String liveImgUrl;
    private String speaker;
    private int scoreUserNum;
    private int playNum;
    private String classifyName;
    private String liveDescription;
    /**
     * Kept in encrypted form; getLiveParam decrypts it to recover the join URL that it parses.
     */
    private String attendeeAShortJoinUrl;
    private String attendeeJoinUrl;
    /**
     * Also kept encrypted; only its decrypted form is used, as the join password.
     */
    private String attendeeToken;
    /**
     * The panelist and organizer URLs and tokens are only stored and returned; getLiveParam reads
     * neither of them.
     */
    private String panelistJoinUrl;
    private String panelistToken;
    private String organizerJoinUrl;
    private String organizerToken;
    private int liveStatus;
    private int saleCode;
    private int needCode;
    private long startTime;
    private long endTime;
    private int liveType;
    private float liveScore;
    /**
     * Package-private and held as a String, unlike the int status and code fields above.
     */
    String isVisible;

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public int getNeedCode() {
        return needCode;
    }

    public void setNeedCode(int needCode) {
        this.needCode = needCode;
    }

    public int getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(int saleCode) {
        this.saleCode = saleCode;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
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

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public float getLiveScore() {
        return liveScore;
    }

    public void setLiveScore(float liveScore) {
        this.liveScore = liveScore;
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

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveImgUrl() {
        return liveImgUrl;
    }

    public void setLiveImgUrl(String liveImgUrl) {
        this.liveImgUrl = liveImgUrl;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getScoreUserNum() {
        return scoreUserNum;
    }

    public void setScoreUserNum(int scoreUserNum) {
        this.scoreUserNum = scoreUserNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getLiveDescription() {
        return liveDescription;
    }

    public void setLiveDescription(String liveDescription) {
        this.liveDescription = liveDescription;
    }

    /**
     * Returns null when the decrypted short URL is empty. Otherwise it builds a new JoinParams on
     * every call, so repeated calls decrypt again and re-read the current user state.
     */
    public JoinParams getLiveParam() {
        String originStr = AesAndMd5.decrypt(attendeeAShortJoinUrl);
        String token = AesAndMd5.decrypt(attendeeToken);
        // Runs before the emptiness check, so this log line is written even when the method goes
        // on to return null.
        LogUtils.e("---" + originStr + "liveId==" + liveId + "originStr" + originStr);
        if (StringUtil.isEmpty(originStr))
            return null;
        JoinParams joinParam = new JoinParams();
        String[] splitArr = originStr.split("/");

        joinParam.setDomain(splitArr[2]);
        // Exact, case-sensitive match: a segment of "webcast" gives 0, and any other segment,
        // including "Webcast", gives 1.
        joinParam.setAppServiceType(splitArr[3].equals("webcast") ? 0 : 1);
        joinParam.setLiveId(liveId);
        joinParam.setJoinType(1);
        // Fallback display name used when there is no user object or its nickname is empty.
        String name = ReqMultiple.userId;
        // paUser is checked for null first so getNickName is never called on null; an empty
        // nickname also leaves the fallback in place.
        if (KzktInfo.paUser != null && !TextUtils.isEmpty(KzktInfo.paUser.getNickName()))
            name = KzktInfo.paUser.getNickName();
        joinParam.setName(name);
        // The password is the decrypted attendee token, not the stored encrypted value.
        joinParam.setPwd(token);
        return joinParam;
    }
}
