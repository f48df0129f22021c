/*
 * Holds a grid item's title and reports false from isProduct.
 */
package com.gensee.librarybar.bean;

/**
 * 旧版首页表格中的一项
 */
public class GrideData implements ProductAndRecommTyp {
    String title;

    public String getTitle() {
        return title;
    }


    @Override
    public boolean isProduct() {
        return false;
    }
}
