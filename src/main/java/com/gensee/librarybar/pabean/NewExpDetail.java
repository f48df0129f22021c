/*
 * Carries the result of an experience detail request: resultObject holds the title, category,
 * department and topic fields, the counters, the user's flags, and a list of content blocks. Both
 * nested beans are inner, non-static classes, so each instance keeps a reference to its enclosing
 * NewExpDetail, and serializing a bean also serializes that outer object.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.PaTextUtil;

import java.io.Serializable;
import java.util.List;

public class NewExpDetail extends BaseLibaryResp implements Serializable {
    public NewExpDetailBean resultObject;

    public class NewExpDetailBean implements Serializable {
        public String experienceId;
        public String title;
        public String introduction;
        public String firstCategoryId;
        public String firstCategoryName;
        public String secondCategoryId;
        public String secondCategoryName;
        public String thirdCategoryId;
        public String thirdCategoryName;
        public String deptId;
        public String deptName;
        public String topicId;
        public String topicTitle;
        public int topicFollowNum;
        public int likeTotal;
        public YesOrNoBean isOpposed;
        public int thankTotal;
        public YesOrNoBean isThanked;
        public YesOrNoBean isLiked;
        public YesOrNoBean isCollected;
        public YesOrNoBean isFollowed;
        public String rewardBeans;
        public int isContainsExams;
        public int postTotal;
        public int viewTotal;
        public int collectTotal;
        public String coverImgUrl;
        public String coverThumbnailUrl;
        public String createdBy;
        public String creatorName;
        /**
         * Boxed Long, so the date can be null where the primitive counters default to 0.
         */
        public Long createdDate;
        public List<ExperienceContent> contents;

        /**
         * The four getFormat methods pass the raw int counters to PaTextUtil.getFormatTotal for
         * display and leave the fields unchanged.
         */
        public String getFormatLikeTotal() {
            return PaTextUtil.getFormatTotal(likeTotal);
        }

        public String getFormatThankTotal() {
            return PaTextUtil.getFormatTotal(thankTotal);
        }

        public String getFormatCollectTotal() {
            return PaTextUtil.getFormatTotal(collectTotal);
        }

        public String getFormatPostTotal() {
            return PaTextUtil.getFormatTotal(postTotal);
        }
    }

    public class ExperienceContent implements Serializable {
        public String contentId;
        public String experienceId;
        public String type;
        public int orderNum;
        public String createdBy;
        public String thumbnailUrl;
        public String content;
        public String originalUrl;

        /**
         * Matching ignores case, so "text" and "TEXT" both count; a null type makes both isText
         * and isImage false.
         */
        public boolean isText() {
            return "TEXT".equalsIgnoreCase(type);
        }

        public boolean isImage() {
            return "IMAGE".equalsIgnoreCase(type);
        }
    }
}
