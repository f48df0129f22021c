/*
 * Holds one incoming friend request as a plain serializable bean. It stores the requester's
 * identity and display data, plus two string flags: whether the request was read and how it was
 * answered. Callers either pass the five core values to the constructor or fill fields one by one
 * through setters. Nothing is validated or derived, so every getter returns exactly what was last
 * stored, null included. The only behaviour is toString, which prints each field for logging.
 */
package com.pingan.paimkit.module.contact.bean;

import java.io.Serializable;

public class NewFriendApplyer implements Serializable {

    /**
     * These flags compare as strings. READ_STATE_YES and AGREE_STATE_YES are both "1", and the two
     * "0" constants also share a value, so a value checked against the other flag's constant still
     * compares equal.
     */
    public static final String READ_STATE_YES = "1";//陌生人请求已读
    public static final String READ_STATE_NO = "0";//陌生人请求未读
    public static final String AGREE_STATE_YES = "1";//同意添加好友
    public static final String AGREE_STATE_NONE = "0";//未做任何处理

    private String userName;//用户名
    private String nickName;//用户别名
    private String headIcon;//头像icon
    /**
     * Kept exactly as passed in; neither the constructor nor setApplyState checks it against
     * AGREE_STATE_YES or AGREE_STATE_NONE, so any string, or null, is accepted.
     */
    private String applyState;
    /**
     * Stored unchecked like applyState, so strings other than "1" or "0" pass straight through.
     */
    private String readState;

    /**
     * Public, so it can be written directly as well as through setCreateCST; both paths change the
     * same field, and the same holds for version below.
     */
    public String createCST;

    public String version;
    private String sex;
    private String heartid;
    private String signature;
    private String region;

    private String source;
    private String group;

    private String rosterstatuts;

    private String userType;
    private String authstatus;

    /**
     * Leaves every field null; callers fill them afterwards through the setters.
     */
    public NewFriendApplyer() {
    }

    /**
     * Sets only the five request fields; sex, region, source, group and the other fields stay null
     * until their setters are called.
     */
    public NewFriendApplyer(String uName, String nName, String photoUrl, String applyState, String readState) {
        this.userName = uName;
        this.nickName = nName;
        this.headIcon = photoUrl;
        this.applyState = applyState;
        this.readState = readState;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getHeadIcon() {
        return this.headIcon;
    }

    public String getApplyState() {
        return this.applyState;
    }

    public String getReadState() {
        return this.readState;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public void setNickName(String nickname) {
        this.nickName = nickname;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public void setCreateCST(String cst) {
        this.createCST = cst;
    }

    public String getCreateCST() {
        return this.createCST;
    }

    public void setRosterstatuts(String rosterstatuts) {
        this.rosterstatuts = rosterstatuts;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeartid(String heartid) {
        this.heartid = heartid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

    public String getSex() {
        return this.sex;
    }

    public String getHeartid() {
        return this.heartid;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getRegion() {
        return this.region;
    }

    public String getSource() {
        return this.source;
    }

    public String getGroup() {
        return this.group;
    }

    public String getRosterstatuts() {
        return this.rosterstatuts;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getAuthstatus() {
        return this.authstatus;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAuthstatus(String authstatus) {
        this.authstatus = authstatus;
    }

    @Override
    public String toString() {
        // Null fields print as the quoted text 'null', e.g. sex='null', so a missing value and the
        // literal string "null" look the same in the output.
        return "NewFriendApplyer{" +
                "userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", applyState='" + applyState + '\'' +
                ", readState='" + readState + '\'' +
                ", createCST='" + createCST + '\'' +
                ", version='" + version + '\'' +
                ", sex='" + sex + '\'' +
                ", heartid='" + heartid + '\'' +
                ", signature='" + signature + '\'' +
                ", region='" + region + '\'' +
                ", source='" + source + '\'' +
                ", group='" + group + '\'' +
                ", rosterstatuts='" + rosterstatuts + '\'' +
                ", userType='" + userType + '\'' +
                ", authstatus='" + authstatus + '\'' +
                '}';
    }
}
