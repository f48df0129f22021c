/*
 * Response bean for one level of categories: resultObject lists CategoryInfoBean rows, each with a
 * name, an id and a mutable select flag.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.bean.CategryBeanType;

import java.util.List;

/**
 * 某一级分类列表
 */
public class CategoryInfo extends BaseLibaryResp {
    public List<CategoryInfoBean> resultObject;

    public List<CategoryInfoBean> getResultObject() {
        return resultObject;
    }

    /**
     * Answers false to both isShortSep and isProduct. AreaInfoList answers true to isShortSep, and
     * TitleGrideData answers true to isProduct.
     */
    public static class CategoryInfoBean implements CategryBeanType {
        @Override
        public boolean isShortSep() {
            return false;
        }

        @Override
        public boolean isProduct() {
            return false;
        }

        String categoryName;
        boolean select;
        String categoryId;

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

    }
}
