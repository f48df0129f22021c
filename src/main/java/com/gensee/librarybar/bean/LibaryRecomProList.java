/*
 * Maps a paged response of experiences under one topic: data holds the total count and one page of
 * entries, each with its title, category, counts, date, image and id.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：专题下的经验列表
 */
public class LibaryRecomProList extends BaseListRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * totalCount is the server's overall count, not the length of pageList.
         */
        int totalCount;

        public int getTotalCount() {
            return totalCount;
        }

        private List<PageListBean> pageList;

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public static class PageListBean {
            String title;
            String categoryName;
            /**
             * commontCount is a String here, while upvoteTote is an int. The comment count must be
             * parsed before any arithmetic.
             */
            String commontCount;
            int upvoteTote;
            long dateCreated;
            String imageUrl;
            /**
             * eid is the experience id, named differently from experienceId in the other list
             * responses.
             */
            String eid;

            public String getTitle() {
                return title;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCommontCount() {
                return commontCount;
            }

            public int getUpvoteTote() {
                return upvoteTote;
            }

            public long getDateCreated() {
                return dateCreated;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getEid() {
                return eid;
            }

        }
    }
}
