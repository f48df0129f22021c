/*
 * Holds one live session's details as parsed from the server, and turns its encrypted attendee
 * link and token into SDK join parameters. getLiveParam decrypts attendeeAShortJoinUrl and
 * attendeeToken with AesAndMd5, reads the domain and the service kind from the URL path, and fills
 * a JoinParams. That JoinParams gets the live id, a display name from the shared
 * ReqMultiple.userId and KzktInfo.paUser state, and the token as password. The other members are
 * plain accessors. WatchDetailsBean carries one of these as its liveInfo.
 */
package com.gensee.sharelib.bean;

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
    private float liveScore;
    private long startTime;
    private long endTime;
    private int liveStatus;
    private String organizerJoinUrl;
    private String organizerToken;
    private String panelistJoinUrl;
    private String panelistToken;
    private String attendeeJoinUrl;
    /**
     * Stored encrypted; its decrypted value becomes the join password in getLiveParam.
     */
    private String attendeeToken;
    /**
     * Stored encrypted, and the only join URL getLiveParam reads; the organizer, panelist and
     * attendee URLs and tokens are only exposed through accessors here.
     */
    private String attendeeAShortJoinUrl;
    private int playNum;
    private String classifyName;
    private String liveDescription;
    private int saleCode;
    private int needCode;//	是否需要访问码
    private int liveType;
    /**
     * Visibility flag kept as a raw string, the same shape ContestIsVisibleBean uses.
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
     * Returns null when the decrypted short URL is empty. Otherwise the URL must split into at
     * least four slash-separated parts, since indexes 2 and 3 are read directly.
     */
    public JoinParams getLiveParam() {
        String url = AesAndMd5.decrypt(attendeeAShortJoinUrl);
        String token = AesAndMd5.decrypt(attendeeToken);
        // The decrypted URL is logged at error level before the empty check, so an empty result is
        // logged too.
        LogUtils.e("url:" + url);
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        JoinParams params = new JoinParams();
        String[] data = url.split("/");
        params.setDomain(data[2]);
        // Only an exact, case-sensitive "webcast" gives 0; any other segment, including "WEBCAST",
        // gives 1.
        params.setAppServiceType(data[3].equals("webcast") ? 0 : 1);
        // The live id is passed as stored, not decrypted, unlike the URL and token.
        params.setLiveId(liveId);
        params.setJoinType(1);

        // The user id is the fallback name. The logged-in user's nickname replaces it only when
        // paUser exists and the nickname is non-empty.
        String nickName = ReqMultiple.userId;
        if (KzktInfo.paUser != null && !TextUtils.isEmpty(KzktInfo.paUser.getNickName())) {
            nickName = KzktInfo.paUser.getNickName();
        }
        params.setName(nickName);
        // The decrypted attendee token serves as the join password, with no emptiness check of its
        // own.
        params.setPwd(token);
        return params;
    }
}
