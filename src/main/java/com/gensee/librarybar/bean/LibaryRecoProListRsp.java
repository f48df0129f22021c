/*
 * Maps a home-carousel response with two lists: theme entries, which answer true to isProduct, and
 * rec entries, which answer false. Because both types implement ProductAndRecommTyp, one list can
 * mix them and still tell them apart.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：首页轮播的专题与推荐经验
 */
public class LibaryRecoProListRsp extends BaseListRsp {
    private List<RecBean> rec;
    private List<ThemeBean> theme;

    public List<RecBean> getRec() {
        return rec;
    }

    public List<ThemeBean> getTheme() {
        return theme;
    }

    /**
     * isProduct always returns true here, which marks a theme entry.
     */
    public static class ThemeBean implements ProductAndRecommTyp {
        @Override
        public boolean isProduct() {
            return true;
        }

        String title;
        long createDate;
        String imageUrl;
        String experienceId;

        public String getTitle() {
            return title;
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

    }

    /**
     * isProduct always returns false here, which marks a recommended experience. It has more
     * fields than ThemeBean: categoryName, commentNum and likeNum.
     */
    public static class RecBean implements ProductAndRecommTyp {
        @Override
        public boolean isProduct() {
            return false;
        }

        String title;
        String categoryName;
        /**
         * commentNum and likeNum are ints, unlike the String commontCount in LibaryRecomProList.
         */
        int commentNum;
        int likeNum;
        long createDate;
        String imageUrl;
        String experienceId;

        public String getTitle() {
            return title;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getLikeNum() {
            return likeNum;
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

    }
}
