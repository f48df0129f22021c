/*
 * Holder for one row of the live list. Equality and hash code come from ItemEntity, so two rows
 * with the same id are equal whatever their other fields hold.
 */
package com.gensee.glive.manage.entity;

import com.gensee.util.GenseeUtils;

/**
 * A live room of the site's list. Times are millisecond strings; status 1 is running.
 */
public class Live extends ItemEntity {
    /**
     * Unlike the other text getters here, getCreatedTime returns the raw field without passing it
     * through GenseeUtils.checkStr.
     */
    private String createdTime;
    private String startTime;
    /**
     * An int that stays 0 until set.
     */
    private int status;
    private String subject;
    private String code;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getStartTime() {
        return GenseeUtils.checkStr(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return GenseeUtils.checkStr(subject);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCode() {
        return GenseeUtils.checkStr(code);
    }

    public void setCode(String code) {
        this.code = code;
    }
}
