/*
 * Maps a category-list response: data is a list of categories, each with a name, id, department
 * code, parent id and a flag for child categories.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：经验分类
 */
public class LibaryCategoryListRsp extends BaseListRsp {
    private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    public static class DateBean {
        String categoryName;
        /**
         * select is the only field with a setter, so it holds a UI checkbox state that can change
         * after the response is read.
         */
        boolean select;
        String categoryId;
        /**
         * isNextCategory is an int flag rather than a boolean; its values come straight from the
         * response.
         */
        int isNextCategory;
        String deptCode;
        /**
         * categoryParentId links a category to its parent, so a tree is built by matching it
         * against categoryId.
         */
        String categoryParentId;

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public int getIsNextCategory() {
            return isNextCategory;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public String getCategoryParentId() {
            return categoryParentId;
        }

    }
}
