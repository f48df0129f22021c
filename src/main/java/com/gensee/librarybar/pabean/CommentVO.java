/*
 * Paged comment response: resultObject wraps a Pagination and a list of Comment entries; each
 * comment keeps its raw date and also offers a formatted one.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.FormatCurrentData;

import java.util.List;

/**
 * 经验评论分页
 */
public class CommentVO extends BaseLibaryResp {
    CommentPage resultObject;

    public CommentPage getResultObject() {
        return resultObject;
    }

    public static class CommentPage {
        Pagination pagination;
        List<Comment> list;

        public Pagination getPagination() {
            return pagination;
        }

        public List<Comment> getList() {
            return list;
        }
    }

    /**
     * Declared at the top level of CommentVO rather than inside CommentPage, but it is the element
     * type of CommentPage.list.
     */
    public static class Comment {
        String headImgUrl;
        String userName;
        long commentDate;
        String content;

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public long getCommentDate() {
            return commentDate;
        }

        /**
         * Formats on every call by passing the raw commentDate to FormatCurrentData.getTimeToday;
         * the result is not cached.
         */
        public String getFormatCommentDate() {
            return FormatCurrentData.getTimeToday(commentDate);
        }

        public String getContent() {
            return content;
        }

    }
}
