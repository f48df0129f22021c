/*
 * Carries a filter choice through an event: the selected region and category ids and the page
 * index. Values are set once by the constructor and then only read.
 */
package com.gensee.librarybar.bean;

import java.util.List;

/**
 * EventBus：筛选结果，所选地区与分类的 id，index 为当前页
 */
public class ExperienceSelecModel {
    private List<String> deptTitle;
    private List<String> categoryTitle;
    private int index;

    /**
     * The two lists are stored by reference, so a sender that later changes them also changes what
     * receivers read.
     */
    public ExperienceSelecModel(List<String> deptTitle, List<String> categoryTitle, int index) {
        this.deptTitle = deptTitle;
        this.categoryTitle = categoryTitle;
        this.index = index;
    }

    public List<String> getDeptTitle() {
        return deptTitle;
    }

    public List<String> getCategoryTitle() {
        return categoryTitle;
    }

    public int getIndex() {
        return index;
    }
}
