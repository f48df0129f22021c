/*
 * ItemEntity list entry for an on-demand recording, holding its creation time, subject and
 * attendee join URL.
 */
package com.gensee.glive.manage.entity;

import com.gensee.util.GenseeUtils;

public class Vod extends ItemEntity {

    private String createdTime;

    private String subject;

    private String attendeeJoinUrl;

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    /**
     * The start time is kept in createdTime. Like getSubject, this read goes through
     * GenseeUtils.checkStr, whereas getAttendeeJoinUrl returns the raw value.
     */
    public String getStartTime() {
        return GenseeUtils.checkStr(createdTime);
    }

    public void setStartTime(String startTime) {
        this.createdTime = startTime;
    }

    public String getSubject() {
        return GenseeUtils.checkStr(subject);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
