/*
 * Holds the parsed result of the "my live list" request: OkhttpReqLive.setAPI_126_myLiveList
 * passes this class to execute, and each session becomes one MyLiveList record in a single list. A
 * record carries schedule times, ids, tokens, scoring counters and two nested lists whose element
 * types come from LiveVisibleOrgResp and SpeakerResp, the responses of the org and user lookup
 * requests. Values are only stored and returned; nothing is computed or validated.
 */
package com.gensee.kzkt_live.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.List;

public class MyLiveListRsp extends BaseListRsp {

    /**
     * Holds null until it is assigned, so callers must handle a missing list as well as an empty
     * one.
     */
    private List<MyLiveList> myLiveList;

    public List<MyLiveList> getMyLiveList() {
        return myLiveList;
    }

    public void setMyLiveList(List<MyLiveList> myLiveList) {
        this.myLiveList = myLiveList;
    }

    /**
     * Non-static inner class, so each record is tied to an enclosing MyLiveListRsp. caseLiveScore,
     * liveDescription, liveMaxPrice and maxScore have no private modifier. Code in the same
     * package can read and write them directly, bypassing their accessors.
     */
    public class MyLiveList implements Serializable{
        /**
         * attendeeToken, organizerToken and organizerJoinUrl are plain strings, stored and
         * returned unchanged.
         */
        private String attendeeToken;
        int caseLiveScore;
        private int concurrentCount;
        /**
         * createdDate, startTime and endTime are long values kept as given. No unit or time-zone
         * conversion happens here.
         */
        private long createdDate;
        private long endTime;
        /**
         * Kept as a String, not a number. Any arithmetic on it needs parsing first, and the parse
         * can fail.
         */
        private String finishRate;
        /**
         * An int flag whose values are not interpreted in this class.
         */
        private int isFinish;
        private String liveClassName;
        private String liveClassifyId;
        private String liveCoverUrl;
        private String liveCreater;
        String liveDescription;
        private String liveId;
        int liveMaxPrice;
        private int liveScore;
        private String liveSubject;
        /**
         * Stored as an int here, while OkhttpReqLive sends liveTrainType as a String. That sender
         * adds liveScore only when liveTrainType equals "1".
         */
        private int liveTrainType;
        int maxScore;
        private String mobile;
        /**
         * Reuses LiveVisibleOrgResp.DeptList, the element type of the org lookup response, so the
         * same item type is used in both places.
         */
        private List<LiveVisibleOrgResp.DeptList> orgList;
        private String organizerJoinUrl;
        private String organizerToken;
        private int playNum;
        /**
         * scoreTotal and scoreUsers are raw counts, and no average is derived from them here. Any
         * ratio computed elsewhere must handle scoreUsers being 0.
         */
        private int scoreTotal;
        private int scoreUsers;
        private String speaker;
        private long startTime;
        private int  status;
        /**
         * Reuses SpeakerResp.UserInfoList, the element type returned by the speaker/visible-user
         * lookup.
         */
        private List<SpeakerResp.UserInfoList> userList;

        public int getCaseLiveScore() {
            return caseLiveScore;
        }

        public void setCaseLiveScore(int caseLiveScore) {
            this.caseLiveScore = caseLiveScore;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(int maxScore) {
            this.maxScore = maxScore;
        }

        public String getLiveDescription() {
            return liveDescription;
        }

        public void setLiveDescription(String liveDescription) {
            this.liveDescription = liveDescription;
        }

        public int getLiveMaxPrice() {
            return liveMaxPrice;
        }

        public void setLiveMaxPrice(int liveMaxPrice) {
            this.liveMaxPrice = liveMaxPrice;
        }

        /**
         * Returns the stored list reference itself, so a caller that modifies it also changes this
         * record.
         */
        public List<LiveVisibleOrgResp.DeptList> getOrgList() {
            return orgList;
        }

        public void setOrgList(List<LiveVisibleOrgResp.DeptList> orgList) {
            this.orgList = orgList;
        }

        public List<SpeakerResp.UserInfoList> getUserList() {
            return userList;
        }

        public void setUserList(List<SpeakerResp.UserInfoList> userList) {
            this.userList = userList;
        }

        public String getAttendeeToken() {
            return attendeeToken;
        }

        public void setAttendeeToken(String attendeeToken) {
            this.attendeeToken = attendeeToken;
        }

        public int getConcurrentCount() {
            return concurrentCount;
        }

        public void setConcurrentCount(int concurrentCount) {
            this.concurrentCount = concurrentCount;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getFinishRate() {
            return finishRate;
        }

        public void setFinishRate(String finishRate) {
            this.finishRate = finishRate;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public String getLiveClassName() {
            return liveClassName;
        }

        public void setLiveClassName(String liveClassName) {
            this.liveClassName = liveClassName;
        }

        public String getLiveClassifyId() {
            return liveClassifyId;
        }

        public void setLiveClassifyId(String liveClassifyId) {
            this.liveClassifyId = liveClassifyId;
        }

        public String getLiveCoverUrl() {
            return liveCoverUrl;
        }

        public void setLiveCoverUrl(String liveCoverUrl) {
            this.liveCoverUrl = liveCoverUrl;
        }

        public String getLiveCreater() {
            return liveCreater;
        }

        public void setLiveCreater(String liveCreater) {
            this.liveCreater = liveCreater;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public int getLiveScore() {
            return liveScore;
        }

        public void setLiveScore(int liveScore) {
            this.liveScore = liveScore;
        }

        public String getLiveSubject() {
            return liveSubject;
        }

        public void setLiveSubject(String liveSubject) {
            this.liveSubject = liveSubject;
        }

        public int getLiveTrainType() {
            return liveTrainType;
        }

        public void setLiveTrainType(int liveTrainType) {
            this.liveTrainType = liveTrainType;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public int getPlayNum() {
            return playNum;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public int getScoreTotal() {
            return scoreTotal;
        }

        public void setScoreTotal(int scoreTotal) {
            this.scoreTotal = scoreTotal;
        }

        public int getScoreUsers() {
            return scoreUsers;
        }

        public void setScoreUsers(int scoreUsers) {
            this.scoreUsers = scoreUsers;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
