/*
 * Carries the insurance category list as one chat entry. The wrapper and each category in data
 * report themselves as answers rather than user questions through constant KuAnswerType codes. The
 * wrapper dates itself by chateTime, while each category keeps its own sendTime.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

/**
 * 险种(专业)分类列表(expertOnlineAnswer/queryCategoryList)。The wrapper and its DataBean both
 * report code 3, and the wrapper is saved as saveType 3 and sent with saveSendType 1.
 */
public class QueryCategoryListRsp extends BaseRspBean implements KuAnswerType {
    /**
     * Returned by sendTime(); the entries do not read it.
     */
    long chateTime;
    /**
     * Independent of the constant saveSendType(); only the setter changes it.
     */
    int saveType;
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
        return 3;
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
        return 1;
    }

    /**
     * 一个险种，picked by sortNo or by categoryName.
     */
    public static class DataBean implements KuAnswerType {
        String categoryId;
        String categoryName;
        /**
         * A plain int that is 0 when unset, so an unset entry and one numbered 0 look the same.
         */
        int sortNo;
        /**
         * No setter, so sendTime() gives 0 unless the field is assigned directly.
         */
        long sendTime;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        @Override
        public long sendTime() {
            return sendTime;
        }

        @Override
        public int experAnswer() {
            return 3;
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
            return 1;
        }
    }
}
