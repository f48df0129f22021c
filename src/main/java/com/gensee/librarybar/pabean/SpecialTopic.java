/*
 * Carries one topic's details in resultObject: names, category ids and names, cover urls, creator,
 * counters and two flags stored as strings. Helper methods turn the flags into booleans and the
 * counters into display strings through PaTextUtil.getFormatTotal. SpecialTopicBean is an inner,
 * Serializable class, so serializing it also serializes the enclosing SpecialTopic.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.PaTextUtil;

import java.io.Serializable;

public class SpecialTopic extends BaseLibaryResp implements Serializable {

    public SpecialTopicBean resultObject;

    public class SpecialTopicBean implements Serializable {
        public String id;
        public String name;
        public String createdBy;
        /**
         * No unit is stated for createdDate; it is 0 when never set.
         */
        public long createdDate;
        public String createdName;
        public String firstCategoryName;
        public String secondCategoryName;
        public String thirdCategoryName;
        public String thumbnailCoverUrl;
        public String originalCoverUrl;
        public String introduction;
        public int focusNum;
        public int followNum;
        public int userExperienceNum;
        public String isFocus;
        public String isFollowed;
        public String firstCategoryId;
        public String secondCategoryId;
        public String thirdCategoryId;

        public boolean isFocused() {
            // Only an exact, case-sensitive "Y" counts as true; "y", any other value or null gives
            // false. isFollowed works the same way.
            return "Y".equals(isFocus);
        }

        public boolean isFollowed() {
            return "Y".equals(isFollowed);
        }

        /**
         * Returns a formatted String rather than the int, so read focusNum directly when the
         * number is needed. getFollowNum does the same for followNum.
         */
        public String getFocusNum() {
            return PaTextUtil.getFormatTotal(focusNum);
        }

        public String getFollowNum() {
            return PaTextUtil.getFormatTotal(followNum);
        }

        /**
         * Lists every field except userExperienceNum.
         */
        @Override
        public String toString() {
            return "SpecialTopicBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", createdBy='" + createdBy + '\'' +
                    ", createdDate=" + createdDate +
                    ", createdName='" + createdName + '\'' +
                    ", firstCategoryName='" + firstCategoryName + '\'' +
                    ", secondCategoryName='" + secondCategoryName + '\'' +
                    ", thirdCategoryName='" + thirdCategoryName + '\'' +
                    ", thumbnailCoverUrl='" + thumbnailCoverUrl + '\'' +
                    ", originalCoverUrl='" + originalCoverUrl + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", focusNum=" + focusNum +
                    ", followNum=" + followNum +
                    ", isFocus='" + isFocus + '\'' +
                    ", isFollowed='" + isFollowed + '\'' +
                    ", firstCategoryId='" + firstCategoryId + '\'' +
                    ", secondCategoryId='" + secondCategoryId + '\'' +
                    ", thirdCategoryId='" + thirdCategoryId + '\'' +
                    '}';
        }
    }
}
