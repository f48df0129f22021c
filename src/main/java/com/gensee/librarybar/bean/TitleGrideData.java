/*
 * Answers both row-type interfaces with constants, so every instance reports false for isShortSep;
 * only the title text can change, through setTitle.
 */
package com.gensee.librarybar.bean;

/**
 * 筛选表格中的分组标题（isProduct 为 true 即标题行，占满一行）
 */
public class TitleGrideData implements CategryBeanType, ProductAndRecommTyp {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isShortSep() {
        return false;
    }

    @Override
    public boolean isProduct() {
        return true;
    }
}
