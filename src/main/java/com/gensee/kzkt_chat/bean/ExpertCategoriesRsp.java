/*
 * Carries the expert-category reply as one chat entry. The wrapper reports itself through
 * KuAnswerType as an answer rather than a user question, dated by chateTime. Each category in data
 * reports the same codes with its own sendTime. The type codes are constants, so they never depend
 * on the content received.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

/**
 * 专家分类列表(chatbot/expertCategories)。The wrapper and its DataBean both report code 2, and the
 * wrapper is saved as saveType 6 and sent with saveSendType 3.
 */
public class ExpertCategoriesRsp extends BaseRspBean implements KuAnswerType {
    /**
     * Returned by sendTime() for the wrapper only; the category entries read their own field
     * instead.
     */
    long chateTime;
    /**
     * Held only through its getter and setter; saveSendType() returns a separate constant, so
     * setting this does not change what that method reports.
     */
    int saveType;
    /**
     * Null until set.
     */
    List<DataBean> data;

    public long getChateTime() {
        return chateTime;
    }

    public void setChateTime(long chateTime) {
        this.chateTime = chateTime;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public long sendTime() {
        return chateTime;
    }

    @Override
    public int experAnswer() {
        return 2;
    }

    @Override
    public boolean isAnswer() {
        return true;
    }

    @Override
    public boolean isChateQuest() {
        return false;
    }

    @Override
    public int saveSendType() {
        return 3;
    }

    /**
     * 一个分类。The user picks it by sortNo; cid is the category asked for experts, parentId the
     * parent category.
     */
    public static class DataBean implements KuAnswerType {
        String cid;
        String name;
        String description;
        /**
         * open and checked are plain flags set through their setters. Changing one entry's checked
         * leaves the other entries untouched, so keeping a single choice is up to the caller.
         */
        boolean open;
        String parentId;
        int sortNo;
        boolean checked;
        /**
         * This field has no setter, so sendTime() returns 0 unless something assigns the field
         * directly.
         */
        long sendTime;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public long sendTime() {
            return sendTime;
        }

        @Override
        public int experAnswer() {
            return 2;
        }

        @Override
        public boolean isAnswer() {
            return true;
        }

        @Override
        public boolean isChateQuest() {
            return false;
        }

        @Override
        public int saveSendType() {
            return 3;
        }
    }
}
