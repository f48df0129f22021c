/*
 * Sharer profile response: resultObject holds a ShareProfile with counts, a grade string, a
 * DanGrading and a picture URL. Only fansNum and followed have setters, so those two can be
 * changed in place while every other field stays as loaded.
 */
package com.gensee.librarybar.pabean;

/**
 * 分享者个人资料
 */
public class ShareProfileUser extends BaseLibaryResp {
    ShareProfile resultObject;

    public ShareProfile getResultObject() {
        return resultObject;
    }

    /**
     * 段位：name 为编码，detail 为显示名称
     */
    public static class DanGrading {
        /**
         * No getter exists for name, so only detail can be read from outside this class.
         */
        String name;
        String detail;

        public String getDetail() {
            return detail;
        }
    }

    public static class ShareProfile {

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        String userName;
        boolean followed;
        String userId;
        int fansNum;
        int topicNum;
        int experienceNum;
        int discussionNum;
        /**
         * Reference field, so it is null when never filled; reading getDanGrading().getDetail()
         * needs a null check first.
         */
        DanGrading danGrading;
        /**
         * A plain string kept separate from danGrading; no code here links the two.
         */
        String grade;
        int followNum;
        String profilePicture;

        public String getUserName() {
            return userName;
        }

        public boolean isFollowed() {
            return followed;
        }

        public String getUserId() {
            return userId;
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getExperienceNum() {
            return experienceNum;
        }

        public int getDiscussionNum() {
            return discussionNum;
        }

        public DanGrading getDanGrading() {
            return danGrading;
        }

        public String getGrade() {
            return grade;
        }

        public int getFollowNum() {
            return followNum;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

    }
}
