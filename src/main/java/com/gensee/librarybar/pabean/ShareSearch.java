/*
 * Sharer search response used for inviting: resultObject pages ShareInviat entries with profile
 * data, counts, an invitation count and a user id. invitationNum is the one value on a row that
 * can be changed after loading.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 分享者搜索结果（邀请用）
 */
public class ShareSearch extends BaseLibaryResp {
    ShareData resultObject;

    public ShareData getResultObject() {
        return resultObject;
    }

    public static class ShareData {
        Pagination pagination;
        List<ShareInviat> list;

        public Pagination getPagination() {
            return pagination;
        }

        public List<ShareInviat> getList() {
            return list;
        }

        /**
         * Unlike ShareFollow.Sharer, this row has no followed flag and adds invitationNum.
         */
        public static class ShareInviat {

            public void setInvitationNum(int invitationNum) {
                this.invitationNum = invitationNum;
            }

            String profilePicture;
            String userName;
            String deptName;
            int topicNum;
            int experienceNum;
            int followNum;
            /**
             * The setter stores any int as given, with no range check.
             */
            int invitationNum;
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

            public int getInvitationNum() {
                return invitationNum;
            }

            public String getUserId() {
                return userId;
            }

        }
    }
}
