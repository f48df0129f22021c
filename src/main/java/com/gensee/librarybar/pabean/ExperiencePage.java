/*
 * Holds one page of experiences: resultObject wraps a Pagination and a list of ExperienceVO items.
 * Each item has an id, title, introduction, cover URL, four counters and an isLiked string.
 * Besides plain getters and setters, each item builds three labels by putting a fixed Chinese word
 * in front of the count as formatted by PaTextUtil.getFormatTotal. The item class is an inner
 * class of an inner class, so it needs both enclosing instances.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.PaTextUtil;

import java.util.List;

public class ExperiencePage extends BaseLibaryResp {
    /**
     * The field is public and also has a getter and setter; both routes see the same reference.
     */
    public ExperiencePageData resultObject;

    public ExperiencePageData getResultObject() {
        return resultObject;
    }

    public void setResultObject(
            ExperiencePageData resultObject) {
        this.resultObject = resultObject;
    }

    public class ExperiencePageData{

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

        public class ExperienceVO{
            String experienceId;
            String title;
            String introduction;
            String coverImgUrl;
            int viewTotal;
            int postTotal;
            int likeTotal;
            int collectTotal;
            /**
             * Kept as the raw string, with no boolean helper.
             */
            String isLiked;

            public String getIsLiked() {
                return isLiked;
            }

            public void setIsLiked(String isLiked) {
                this.isLiked = isLiked;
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

            /**
             * Builds a like label. For example, with likeTotal 0 it returns "赞同" followed by
             * whatever getFormatTotal(0) gives, and a count that was never set also reads as 0.
             */
            public String getFormatLikeTotal() {
                return "赞同" +PaTextUtil.getFormatTotal(likeTotal);
            }
            /**
             * Same pattern for postTotal, prefixed with "评论".
             */
            public String getFormatPostTotal() {
                return "评论" +PaTextUtil.getFormatTotal(postTotal);
            }
            /**
             * Same pattern for viewTotal, prefixed with "浏览". collectTotal has no formatted label.
             */
            public String getFormatViewTotal() {
                return "浏览" +PaTextUtil.getFormatTotal(viewTotal);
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
        }
    }
}
