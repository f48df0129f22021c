/*
 * Holds one recorded session's metadata in string and int fields. It inherits the replay flag and
 * the local cover id from PlayBean, and turns itself into a player InitParam through getVodParam.
 */
package com.gensee.pacx_kzkt.bean;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.pacx_kzkt.app.KzktApplication;

public class PaVodParam extends PlayBean {

    private String createdTime;
    private String liveClassify;
    private String liveId;
    private String recordEndTime;
    private String recordId;
    private String recordPassword;
    private String recordSize;
    private String recordStartTime;
    private String recordSubject;
    private String recordUrl;
    private String speaker;
    private int status;
    private String watchCount;

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLiveClassify() {
        return liveClassify;
    }

    public void setLiveClassify(String liveClassify) {
        this.liveClassify = liveClassify;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(String recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordPassword() {
        return recordPassword;
    }

    public void setRecordPassword(String recordPassword) {
        this.recordPassword = recordPassword;
    }

    public String getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(String recordSize) {
        this.recordSize = recordSize;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public String getRecordSubject() {
        return recordSubject;
    }

    public void setRecordSubject(String recordSubject) {
        this.recordSubject = recordSubject;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }


    public InitParam getVodParam() {
        InitParam initParam = new InitParam();
        String[] params = this.recordUrl.split("/");
        initParam.setDomain(params[2]);
        initParam.setServiceType(params[3].equals("webcast") ? ServiceType.WEBCAST : ServiceType.TRAINING);
        // The record id is passed in as the live id of the player parameters.
        initParam.setLiveId(this.recordId);
        // The nickname is the stored login account, or the literal word nickname when no account
        // has been saved.
        initParam.setNickName(KzktApplication.getAppInstance().appSharePreferences.getString("sp_login_account", "nickname"));
        initParam.setVodPwd(this.recordPassword);
        return initParam;
    }

}
