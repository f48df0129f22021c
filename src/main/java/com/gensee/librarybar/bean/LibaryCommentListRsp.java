/*
 * Maps a paged comment-list response: data holds the total count and one page of comments, each
 * with author, time and text.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：经验评论列表
 */
public class LibaryCommentListRsp extends BaseListRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * totalCount is the server's overall count, not the size of pageList, so comparing the two
         * tells whether more pages remain.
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
            String userName;
            /**
             * dateCreated is a raw long; formatting it into a date is left to the reader.
             */
            long dateCreated;
            String content;

            public String getUserName() {
                return userName;
            }

            public long getDateCreated() {
                return dateCreated;
            }

            public String getContent() {
                return content;
            }

        }
    }
}
