/*
 * Describes an experience-tag response with a nested tag type; the outer class adds no fields of
 * its own.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * 旧版接口：经验标签
 */
public class ExperienceTagsListRsp extends BaseListRsp {

    /**
     * Fields are package-private with getters only, so nothing in this class can change select or
     * title.
     */
    public static class DataBean {
        boolean select;
        String title;

        public boolean isSelect() {
            return select;
        }

        public String getTitle() {
            return title;
        }

    }
}
