/*
 * Response bean for a topic detail header: getData returns a DataBean with department name, topic
 * name, creation time and image URL, all read-only.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

/**
 * 旧版接口：专题详情头部
 */
public class ProductDetialTopBean extends BaseListRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        String deptName;
        String specialName;
        /**
         * Kept as a raw long and returned unformatted by getDateCreated.
         */
        long dateCreated;
        String imageUrl;

        public String getDeptName() {
            return deptName;
        }

        public String getSpecialName() {
            return specialName;
        }

        public long getDateCreated() {
            return dateCreated;
        }

        public String getImageUrl() {
            return imageUrl;
        }

    }
}
