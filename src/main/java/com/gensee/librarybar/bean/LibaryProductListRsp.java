/*
 * Maps a topic-list response: data holds one page of entries, each with a title, creation time,
 * image URL and the id of its experience.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：专题列表
 */
public class LibaryProductListRsp extends BaseListRsp {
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
            String title;
            /**
             * createDate is a raw long with no formatting here.
             */
            long createDate;
            String imageUrl;
            /**
             * experienceId links the entry to an experience, so it is the value passed on when
             * opening one.
             */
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
    }
}
