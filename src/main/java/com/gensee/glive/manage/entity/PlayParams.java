/*
 * Serializable bag of parameters for joining playback. It holds the play type, site domain, room
 * number or live id, third-party account and password, nickname, course password, service type and
 * user id. joinType says which identifier is meant: number by default, or liveId when it is set to
 * JOIN_LIVEID_TYPE. The class itself never checks that the chosen identifier is filled in, and
 * every accessor stores or returns its value unchanged.
 */
package com.gensee.glive.manage.entity;

import java.io.Serializable;

public class PlayParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int JOIN_NUMBER_TYPE = 0;// 通过number加入
    public static final int JOIN_LIVEID_TYPE = 1;// 通过liveid加入

    /**
     * 直播
     */
    public static final String LIVE_TYPE = "live";
    /**
     * 点播
     */
    public static final String VOD_TYPE = "vod";
    /**
     * 网络广播
     */
    public static final String WEBCAST_TYPE = "webcast";
    /**
     * 培训
     */
    public static final String TRAINING_TYPE = "training";
    /**
     * A plain String that the setter does not restrict to LIVE_TYPE, VOD_TYPE, WEBCAST_TYPE or
     * TRAINING_TYPE, so any value passes through.
     */
    private String play_type; // 播放类型见上面
    private String domain;// 站点名称如demo
    private String number;// 直播Number

    private String site_account;// 第三方登录账号
    private String site_password;// 登录密码
    private String nickname;// 用户昵称
    private String course_password;

    private String service_type;// 站点类型

    /**
     * A primitive long, so an object whose user id was never set reports 0 rather than null.
     */
    private long userid;

    /**
     * Starts as JOIN_NUMBER_TYPE (0). setJoinType accepts any int, so values other than 0 and 1
     * are stored as given.
     */
    private int joinType = JOIN_NUMBER_TYPE;// 默认通过number加入

    /**
     * Lists every field, including liveId, even though liveId is declared below this method.
     */
    @Override
    public String toString() {
        return "PlayParams [joinType=" + joinType + ", liveId=" + liveId
                + ", play_type=" + play_type + ", domain=" + domain
                + ", number=" + number + ", site_account=" + site_account
                + ", site_password=" + site_password + ", nickname="
                + nickname + ", course_password=" + course_password
                + ", service_type=" + service_type + ", userid=" + userid + "]";
    }

    /**
     * The counterpart of number, used when joinType is JOIN_LIVEID_TYPE. Both can be set at once,
     * and neither setter clears the other.
     */
    private String liveId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getPlay_type() {
        return play_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSite_account() {
        return site_account;
    }

    public void setSite_account(String site_account) {
        this.site_account = site_account;
    }

    public String getSite_password() {
        return site_password;
    }

    public void setSite_password(String site_password) {
        this.site_password = site_password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCourse_password() {
        return course_password;
    }

    public void setCourse_password(String course_password) {
        this.course_password = course_password;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

}
