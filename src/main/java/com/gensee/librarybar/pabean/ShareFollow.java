/*
 * Sharer list response: resultObject pages Sharer entries, each with an avatar, a name, a
 * department, topic, experience and follow counts, a user id and a followed flag.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 推荐分享者 / 更多分享者
 */
public class ShareFollow extends BaseLibaryResp {
    SharerPage resultObject;

    public SharerPage getResultObject() {
        return resultObject;
    }

    public static class SharerPage {
        Pagination pagination;
        List<Sharer> list;

        public Pagination getPagination() {
            return pagination;
        }

        public List<Sharer> getList() {
            return list;
        }
    }

    /**
     * Declared beside SharerPage at the top level of ShareFollow, but it is the element type of
     * SharerPage.list.
     */
    public static class Sharer {
        String profilePicture;
        String userName;
        String deptName;
        int topicNum;
        int experienceNum;
        int followNum;
        /**
         * The one field with a setter, so a row's follow state can be flipped in place; followNum
         * has no setter and keeps its loaded value.
         */
        boolean followed;
        String userId;

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getUserName() {
            return userName;
        }

        public String getDeptName() {
            return deptName;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getExperienceNum() {
            return experienceNum;
        }

        public int getFollowNum() {
            return followNum;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public String getUserId() {
            return userId;
        }

    }
}
