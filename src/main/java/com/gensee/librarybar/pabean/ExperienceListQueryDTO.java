/*
 * Holds one page of an experience list: resultObject wraps a Pagination and a list of ExperienceVO
 * items with ids, text, cover URLs, author, four counters and state strings. The classes nest two
 * levels deep as inner classes, so an ExperienceVO exists only inside an ExperienceListQuery,
 * which in turn needs an enclosing ExperienceListQueryDTO. Fields are package-private, so the
 * getters and setters are the public way to reach them.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

public class ExperienceListQueryDTO extends BaseLibaryResp {
    ExperienceListQuery resultObject;

    public ExperienceListQuery getResultObject() {
        return resultObject;
    }

    public void setResultObject(ExperienceListQuery resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Non-static, so creating one needs an instance of the outer response.
     */
    public class ExperienceListQuery {

        Pagination pagination;
        List<ExperienceVO> list;

        public Pagination getPagination() {
            return pagination;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public List<ExperienceVO> getList() {
            return list;
        }

        public void setList(List<ExperienceVO> list) {
            this.list = list;
        }

        /**
         * Differs from ExperiencePage.ExperienceVO: this class also carries coverThumbnailUrl,
         * createdBy, isSelect and joined.
         */
        public class ExperienceVO {
            String experienceId;
            String title;
            String introduction;
            String coverImgUrl;
            String coverThumbnailUrl;
            String createdBy;
            /**
             * The four counters are ints and read 0 when no value has been set.
             */
            int viewTotal;
            int postTotal;
            int likeTotal;
            int collectTotal;
            /**
             * Kept as a raw string. No helper here turns isLiked or joined into a boolean, so
             * callers compare the value themselves.
             */
            String isLiked;
            /**
             * The only boolean field. It starts false, is read through isSelect and is written
             * through setSelect.
             */
            boolean isSelect;
            String joined;

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public String getJoined() {
                return joined;
            }

            public void setJoined(String joined) {
                this.joined = joined;
            }

            /**
             * Named isSelect rather than getIsSelect, following the usual form for boolean
             * getters.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getExperienceId() {
                return experienceId;
            }

            public void setExperienceId(String experienceId) {
                this.experienceId = experienceId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public void setCoverImgUrl(String coverImgUrl) {
                this.coverImgUrl = coverImgUrl;
            }

            public String getCoverThumbnailUrl() {
                return coverThumbnailUrl;
            }

            public void setCoverThumbnailUrl(String coverThumbnailUrl) {
                this.coverThumbnailUrl = coverThumbnailUrl;
            }

            public int getViewTotal() {
                return viewTotal;
            }

            public void setViewTotal(int viewTotal) {
                this.viewTotal = viewTotal;
            }

            public int getPostTotal() {
                return postTotal;
            }

            public void setPostTotal(int postTotal) {
                this.postTotal = postTotal;
            }

            public int getLikeTotal() {
                return likeTotal;
            }

            public void setLikeTotal(int likeTotal) {
                this.likeTotal = likeTotal;
            }

            public int getCollectTotal() {
                return collectTotal;
            }

            public void setCollectTotal(int collectTotal) {
                this.collectTotal = collectTotal;
            }

            public String getIsLiked() {
                return isLiked;
            }

            public void setIsLiked(String isLiked) {
                this.isLiked = isLiked;
            }
        }
    }

}
