/*
 * Carries the paged expert recommendation as one chat entry. The wrapper reports itself as an
 * answer, not a user question, dated by chateTime. Each expert in data reports the same constant
 * codes with its own sendTime. Setting saveType does not change the constant returned by
 * saveSendType().
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

/**
 * 分页专家推荐(chatbot/expertsForPage)。The wrapper and its DataBean both report code 1, and the
 * wrapper is saved as saveType 7 and sent with saveSendType 4.
 */
public class ExpertForPage extends BaseRspBean implements KuAnswerType {
    /**
     * What sendTime() returns for the wrapper; expert entries keep their own time.
     */
    long chateTime;
    int saveType;
    /**
     * Null until set, so a page that was never set differs from an empty one.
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
        return 1;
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
        return 4;
    }

    /**
     * 一位专家。userId (the UM number) is the expertId sent with the new question; counts is the
     * number of questions answered.
     */
    public static class DataBean implements KuAnswerType {
        String userId;
        String userName;
        String deptCode;
        String deptName;
        /**
         * Held as text as received, so counting or sorting by it needs a parse first.
         */
        String counts;
        String categoryName;
        /**
         * No setter exists, so sendTime() returns 0 unless the field is assigned directly.
         */
        long sendTime;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        public long sendTime() {
            return sendTime;
        }

        @Override
        public int experAnswer() {
            return 1;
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
            return 4;
        }
    }
}
