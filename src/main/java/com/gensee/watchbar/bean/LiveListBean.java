/*
 * Response type extending BaseRspBean1 that carries a callTime value, a top-level list of Speaker
 * entries and a Page object. Page holds a second speakerList, this one of LecturerInfo, together
 * with a pageList of PaLiveParam. The same field name therefore holds two different element types
 * depending on the level read. Both nested types are plain data holders with direct accessors and
 * no checks.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

import java.util.ArrayList;

public class LiveListBean extends BaseRspBean1 {

    /**
     * callTime and page are public and also have accessors, so callers can change them either way
     * with the same effect.
     */
    public long callTime;
    public Page page;
    /**
     * Holds Speaker objects, unlike Page.speakerList, which holds LecturerInfo; reading the wrong
     * level gives a list of the other type.
     */
    private ArrayList<Speaker> speakerList;

    public ArrayList<Speaker> getSpeakerList() {
        return speakerList;
    }

    public void setSpeakerList(ArrayList<Speaker> speakerList) {
        this.speakerList = speakerList;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    /**
     * Non-static inner class: creating a Page in code requires an enclosing LiveListBean instance,
     * written as outer.new Page().
     */
    public class Page {
        public ArrayList<LecturerInfo> speakerList;
        public ArrayList<PaLiveParam> pageList;

        public ArrayList<LecturerInfo> getSpeakerList() {
            return speakerList;
        }

        public void setSpeakerList(ArrayList<LecturerInfo> speakerList) {
            this.speakerList = speakerList;
        }

        public ArrayList<PaLiveParam> getPageList() {
            return pageList;
        }

        public void setPageList(ArrayList<PaLiveParam> pageList) {
            this.pageList = pageList;
        }
    }

    /**
     * Also a non-static inner class tied to an enclosing LiveListBean. Its fields are private and
     * reached only through accessors. isFollow and liveLevel are plain ints with no range checks,
     * reading 0 when unset.
     */
    public class Speaker {
        private String speakerUm;
        private String speaker;
        private String headImgUrl;
        private String speakerDept;
        private int isFollow;
        private int liveLevel;

        public String getSpeakerUm() {
            return speakerUm;
        }

        public void setSpeakerUm(String speakerUm) {
            this.speakerUm = speakerUm;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getSpeakerDept() {
            return speakerDept;
        }

        public void setSpeakerDept(String speakerDept) {
            this.speakerDept = speakerDept;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getLiveLevel() {
            return liveLevel;
        }

        public void setLiveLevel(int liveLevel) {
            this.liveLevel = liveLevel;
        }
    }
}
