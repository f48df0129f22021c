/*
 * Maps a banner-list response: data holds pageList, and each entry describes a banner with its
 * image, link target, contest settings and rule text. Every member is read-only through getters.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：Banner 列表
 */
public class LibaryBannerListRsp extends BaseListRsp {
    /**
     * data can be null when the response carries none, so callers should check it before calling
     * getPageList.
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

        public static class PageListBean {
            /**
             * codeBean is private while the other banner fields are package-private; both are
             * exposed only through getters.
             */
            private int codeBean;

            public int getCodeBean() {
                return codeBean;
            }
            String imgUrl;
            /**
             * linkType and linkId together say what a tap on the banner opens. The contest fields
             * after them hold the contest's settings.
             */
            String linkType;
            String linkId;
            String contestPattern;
            /**
             * matchType is a bare int, with no range check here.
             */
            int matchType;
            String bannerName;
            String contesRule;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getLinkId() {
                return linkId;
            }

            public String getContestPattern() {
                return contestPattern;
            }

            public int getMatchType() {
                return matchType;
            }

            public String getBannerName() {
                return bannerName;
            }

            public String getContesRule() {
                return contesRule;
            }

        }
    }
}
