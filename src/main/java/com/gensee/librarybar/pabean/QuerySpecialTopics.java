/*
 * Paged topic list response: resultObject holds a Pagebean total and a list of SpecialTopic
 * entries. Each topic has setters for its focus, follow and browse counts, the isFocus string and
 * a select flag. The client can therefore change counts and marks on a loaded topic without a new
 * response.
 */
package com.gensee.librarybar.pabean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题分页列表
 */
public class QuerySpecialTopics extends BaseLibaryResp {
    QuerySpecial resultObject;

    public QuerySpecial getResultObject() {
        return resultObject;
    }

    public static class QuerySpecial {
        Pagebean pagination;
        List<SpecialTopic> list;

        public Pagebean getPagination() {
            return pagination;
        }

        public List<SpecialTopic> getList() {
            return list;
        }

        /**
         * Local page type that carries only total, unlike the shared Pagination type used by the
         * other paged responses here.
         */
        public static class Pagebean {
            int total;

            public int getTotal() {
                return total;
            }
        }

        /**
         * Serializable, and every field is a String, int or boolean, so a whole topic can be
         * serialized as it is.
         */
        public static class SpecialTopic implements Serializable {
            /**
             * Kept as a String rather than a boolean; this class defines no fixed values for it,
             * so comparisons are up to the caller.
             */
            String isFocus;

            public String getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(String isFocus) {
                this.isFocus = isFocus;
            }


            /**
             * All count setters store any int as given, with no range check; the browse getter
             * sits with the other getters below.
             */
            public void setBrowseNum(int browseNum) {
                this.browseNum = browseNum;
            }

            String id;
            String name;
            String thumbnailCoverUrl;
            String introduction;
            boolean select;
            int focusNum;
            int followNum;
            int browseNum;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getThumbnailCoverUrl() {
                return thumbnailCoverUrl;
            }

            public String getIntroduction() {
                return introduction;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public void setFocusNum(int focusNum) {
                this.focusNum = focusNum;
            }

            public int getFollowNum() {
                return followNum;
            }

            public void setFollowNum(int followNum) {
                this.followNum = followNum;
            }

            public int getBrowseNum() {
                return browseNum;
            }

        }
    }
}
