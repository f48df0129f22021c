/*
 * Maps a notice-list response: data holds one page of items, each a title and an id, read only
 * through getters.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：资讯列表
 */
public class LibaryNoticeListRsp extends BaseListRsp {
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
            String infoTitle;
            /**
             * idInfo is the id used to look up the item; it is kept as a String.
             */
            String idInfo;

            public String getInfoTitle() {
                return infoTitle;
            }

            public String getIdInfo() {
                return idInfo;
            }

        }
    }
}
