/*
 * Response bean for the recommended-experience list: getData gives a DataBean whose pageList holds
 * one PageListBean per entry, and every entry field is read-only once filled.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：推荐经验列表
 */
public class LibaryRecommendListRsp extends BaseListRsp {
    /**
     * No setter exists in this class, so this is filled from outside; until then getData returns
     * null and callers must check it before reading pageList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageListBean> pageList;

        public List<PageListBean> getPageList() {
            return pageList;
        }

        /**
         * Package-private fields with getters only; nothing in this class changes an entry after
         * it is filled.
         */
        public static class PageListBean {
            String title;
            String categoryName;
            int gradeNum;
            /**
             * Raw long timestamp with no unit conversion here; any date formatting is left to
             * whoever reads getCreateDate.
             */
            long createDate;
            String imageUrl;
            String experienceId;
            int commentNum;
            int likeNum;

            public String getTitle() {
                return title;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getGradeNum() {
                return gradeNum;
            }

            public long getCreateDate() {
                return createDate;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getExperienceId() {
                return experienceId;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public int getLikeNum() {
                return likeNum;
            }

        }
    }
}
