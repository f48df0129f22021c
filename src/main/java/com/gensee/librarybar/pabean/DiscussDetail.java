/*
 * Holds the detail of one discussion topic in resultObject: names, cover URLs, three category
 * levels, creator and counts. Helper methods turn the Y/N flags into booleans and the counts into
 * display text, so callers need not read the raw fields.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.PaTextUtil;

import java.io.Serializable;

/**
 * 话题详情参数
 *
 */

public class DiscussDetail extends BaseLibaryResp implements Serializable {

    public DiscussBean resultObject;


    /**
     * As a non-static inner class it keeps a reference to its DiscussDetail, so serializing a bean
     * also serializes that enclosing object.
     */
    public class DiscussBean implements Serializable {
        public String id;
        public String name;
        public String introduction;
        public String originalCoverUrl;
        public String thumbnailCoverUrl;
        public String firstCategoryId;
        public String firstCategoryName;
        public String secondCategoryId;
        public String secondCategoryName;
        public String thirdCategoryId;
        public String thirdCategoryName;
        public long createdDate;
        public String createdBy;
        public String createdName;
        public int focusNum;
        public int discussNum;
        public String isFocus;
        public String isFollowed;

        /**
         * Only the exact string "Y" counts as focused; null, "N" or "y" all give false.
         */
        public boolean isFocused() {
            return "Y".equals(isFocus);
        }

        public boolean isFollowed() {
            return "Y".equals(isFollowed);
        }

        /**
         * Returns text from PaTextUtil.getFormatTotal rather than the int; read the field directly
         * for the raw count.
         */
        public String getFocusNum() {
            return PaTextUtil.getFormatTotal(focusNum);
        }

        public String getDiscussNum() {
            return PaTextUtil.getFormatTotal(discussNum);
        }


    }
}
