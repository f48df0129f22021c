/*
 * Holds a paged list of discussion entries: resultObject wraps a Pagebean with page counts and a
 * list of QueryDiscussion items, each with a name, cover, introduction, focus flag and counters.
 * Every field is package-private and reached through getters and setters. The nested classes are
 * inner, not static, so creating a QueryDiscussion or Pagebean needs an enclosing QueryDiscuss,
 * which needs a QueryDiscussions.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

public class QueryDiscussions extends BaseLibaryResp {
    QueryDiscuss resultObject;


    public class QueryDiscuss {
        /**
         * Pagebean has the same three counts as Pagination but not its isNoData and isHaveMoreData
         * helpers, so callers work out paging from getPageNum, getPageSize and getTotal
         * themselves.
         */
        Pagebean pagination;
        List<QueryDiscussion> list;


        public class QueryDiscussion {

            /**
             * isFocus stays a raw string; unlike SpecialTopicBean, no helper here compares it with
             * "Y", so any check is left to the caller.
             */
            String isFocus;
            String id;
            String name;
            String thumbnailCoverUrl;
            String introduction;
            int focusNum;

            public String getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(String isFocus) {
                this.isFocus = isFocus;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumbnailCoverUrl() {
                return thumbnailCoverUrl;
            }

            public void setThumbnailCoverUrl(String thumbnailCoverUrl) {
                this.thumbnailCoverUrl = thumbnailCoverUrl;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public void setFocusNum(int focusNum) {
                this.focusNum = focusNum;
            }

            public int getDiscussNum() {
                return discussNum;
            }

            public void setDiscussNum(int discussNum) {
                this.discussNum = discussNum;
            }

            public int getViewNum() {
                return viewNum;
            }

            public void setViewNum(int viewNum) {
                this.viewNum = viewNum;
            }

            /**
             * discussNum and viewNum are declared after the accessors that read them, which Java
             * permits; both are 0 when never set.
             */
            int discussNum;

            int viewNum;

        }


        public class Pagebean {
            int pageNum;
            int pageSize;
            int total;

            public int getPageNum() {
                return pageNum;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        /**
         * Returns the list field itself, which is null until set.
         */
        public List<QueryDiscussion> getList() {
            return list;
        }

        public void setList(List<QueryDiscussion> list) {
            this.list = list;
        }

        public Pagebean getPagination() {
            return pagination;
        }

        public void setPagination(Pagebean pagination) {
            this.pagination = pagination;
        }
    }

    public QueryDiscuss getResultObject() {
        return resultObject;
    }

    public void setResultObject(QueryDiscuss resultObject) {
        this.resultObject = resultObject;
    }

}
