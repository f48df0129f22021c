/*
 * BaseEntity holding the details of one recording: id, password, subject, code and attendee join
 * URL. Every getter except getCode returns its value through GenseeUtils.checkStr.
 */
package com.gensee.glive.manage.entity;

import com.gensee.util.GenseeUtils;

public class VodDetails extends BaseEntity {
    private String id;

    private String password;

    private String subject;
    private String code;
    private String attendeeJoinUrl;

    public String getAttendeeJoinUrl() {
        return GenseeUtils.checkStr(attendeeJoinUrl);
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    public String getId() {
        return GenseeUtils.checkStr(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return GenseeUtils.checkStr(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSubject() {
        return GenseeUtils.checkStr(subject);
    }

    /**
     * Unlike the other getters, this returns code without GenseeUtils.checkStr, so a caller gets
     * exactly what was set, including null.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
