/*
 * Holds the parsed result of the lecturer live-list request:
 * OkhttpReqLive.setAPI_125_myLecturerList passes this class to execute, and each session lands as
 * a MyLecturerList record in one list. The records only store values. Nothing here checks,
 * converts or derives them.
 */
package com.gensee.kzkt_live.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.List;

public class MyLecturerListRsp extends BaseListRsp {
    /**
     * Holds null until it is assigned. Callers should check it before iterating.
     */
    private List<MyLecturerList> myLecturerList;

    public List<MyLecturerList> getMyLecturerList() {
        return myLecturerList;
    }

    public void setMyLecturerList(List<MyLecturerList> myLecturerList) {
        this.myLecturerList = myLecturerList;
    }


    /**
     * Non-static inner class, so each instance belongs to an enclosing MyLecturerListRsp. It has
     * only plain getters and setters, with no checks on any value.
     */
    public class MyLecturerList implements Serializable {

        /**
         * startTime and endTime stay as the long values they were set to. No unit or time-zone
         * conversion happens in this class.
         */
        long endTime;
        String liveClassName;
        String liveCoverUrl;
        String liveId;
        String liveSubject;
        String organizerJoinUrl;
        /**
         * organizerToken and organizerJoinUrl are plain strings, returned exactly as stored.
         */
        String organizerToken;
        long startTime;
        /**
         * A raw int, kept as given. The meaning of each value is decided by the code that reads
         * it, not here.
         */
        int status;

        public String getOrganizerToken() {
            return organizerToken;
        }

        public void setOrganizerToken(String organizerToken) {
            this.organizerToken = organizerToken;
        }

        public String getOrganizerJoinUrl() {
            return organizerJoinUrl;
        }

        public void setOrganizerJoinUrl(String organizerJoinUrl) {
            this.organizerJoinUrl = organizerJoinUrl;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveSubject() {
            return liveSubject;
        }

        public void setLiveSubject(String liveSubject) {
            this.liveSubject = liveSubject;
        }

        public String getLiveClassName() {
            return liveClassName;
        }

        public void setLiveClassName(String liveClassName) {
            this.liveClassName = liveClassName;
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

        public String getLiveCoverUrl() {
            return liveCoverUrl;
        }

        public void setLiveCoverUrl(String liveCoverUrl) {
            this.liveCoverUrl = liveCoverUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


}
