/*
 * Holds one page of people from the speaker-or-visible-user request: userInfoList has one
 * UserInfoList per person, with identity, contact, department and display fields plus a select
 * flag. Paging fields come from BaseListRsp, and the entries implement Serializable.
 */
package com.gensee.kzkt_live.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.List;

/**
 * 讲师或可见人员（/live/speakerOrVisibleUser），分页。
 */
public class SpeakerResp extends BaseListRsp {

    /**
     * Stays null when no list was set, which is a different state from an empty page.
     */
    private List<UserInfoList> userInfoList;

    public List<UserInfoList> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfoList> userInfoList) {
        this.userInfoList = userInfoList;
    }

    /** 人员 */
    public static class UserInfoList implements Serializable {
        private String userId;
        private String userName;
        private String mobile;
        /**
         * Primitive int, so it reads 0 when never set rather than null.
         */
        private int maxScore;
        private String headImg;
        private String deptName;
        /**
         * Kept as raw text; nothing in this class reads or checks its values.
         */
        private String type;
        /**
         * Starts false for each person and changes only through setSelect.
         */
        private boolean select;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(int maxScore) {
            this.maxScore = maxScore;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }

}
