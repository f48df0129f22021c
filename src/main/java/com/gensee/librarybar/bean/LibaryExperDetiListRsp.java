/*
 * Maps an experience-detail response. data holds the post's title, scores, views, category,
 * department, date, likes, comments and steps, and each step holds text plus a list of images.
 * Every field is read only through getters.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：经验详情（步骤与图片）
 */
public class LibaryExperDetiListRsp extends BaseListRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StepsListBean> steps;
        /**
         * The element type is Object, so each entry must be cast or inspected before use.
         */
        private List<Object> experienceExamines;

        public List<StepsListBean> getSteps() {
            return steps;
        }

        public List<Object> getExperienceExamines() {
            return experienceExamines;
        }
        String title;
        /**
         * avgScore, pageViwe, userScore and rewardBeans are Strings even where they hold numbers,
         * so sorting or summing them needs parsing.
         */
        String avgScore;
        String pageViwe;
        String categoryName;
        String deptName;
        long dateCreated;
        int upvoteTote;
        String content;
        String userScore;
        /**
         * isLink is an int flag, and its values come straight from the response.
         */
        int isLink;
        int commontCount;
        String rewardBeans;

        public String getTitle() {
            return title;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public String getPageViwe() {
            return pageViwe;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDeptName() {
            return deptName;
        }

        public long getDateCreated() {
            return dateCreated;
        }

        public int getUpvoteTote() {
            return upvoteTote;
        }

        public String getContent() {
            return content;
        }

        public String getUserScore() {
            return userScore;
        }

        public int getIsLink() {
            return isLink;
        }

        public int getCommontCount() {
            return commontCount;
        }

        public String getRewardBeans() {
            return rewardBeans;
        }

    }

    /**
     * StepsListBean is nested in the outer class, not in DataBean, although only DataBean's steps
     * list refers to it.
     */
    public static class StepsListBean {
        private List<ExperienceProcedureImgBean> experienceProcedureImg;

        public List<ExperienceProcedureImgBean> getExperienceProcedureImg() {
            return experienceProcedureImg;
        }
        String content;
        String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }


        /**
         * Each image of a step holds just its imageUrl.
         */
        public static class ExperienceProcedureImgBean {
            String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

        }
    }
}
