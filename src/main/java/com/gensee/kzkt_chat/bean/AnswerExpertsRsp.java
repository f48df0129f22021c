/*
 * Wraps a response list of expert entries and lets both the whole response and each entry act as a
 * KuAnswerType. The outer object and each DataBean report the same fixed values: code 4, an
 * answer, and save-send type 5. They differ in their time: the outer one returns chateTime, set by
 * setChateTime, while a DataBean returns its own sendTime field.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.io.Serializable;
import java.util.List;

public class AnswerExpertsRsp extends BaseRspBean implements KuAnswerType, Serializable {
    /**
     * Defaults to 0 until setChateTime is called, and sendTime() returns it unchanged.
     */
    long chateTime;

    public long getChateTime() {
        return chateTime;
    }

    public void setChateTime(long chateTime) {
        this.chateTime = chateTime;
    }

    /**
     * Independent of saveSendType(), which stays 5 whatever this holds.
     */
    int saveType;

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    @Override
    public long sendTime() {
        return chateTime;
    }

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One expert entry. ExpertAnswerAdapter reads only userName and categoryName from it to build
     * the row text.
     */
    public static class DataBean implements KuAnswerType {

        String headImageUrl;
        String idUser;
        String userName;
        String deptCode;
        String deptName;
        String jobCode;
        String paicPosiDesc;
        String workYear;
        String categoryName;

        /**
         * Has no setter in this class. It is what sendTime() returns, 0 by default.
         */
        long sendTime;

        /**
         * A plain flag for callers; nothing here reads it except its getter.
         */
        boolean isChat;

        @Override
        public long sendTime() {
            return sendTime;
        }


        public boolean isChat() {
            return isChat;
        }

        public void setChat(boolean chat) {
            isChat = chat;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getIdUser() {
            return idUser;
        }

        public void setIdUser(String idUser) {
            this.idUser = idUser;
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

        public String getJobCode() {
            return jobCode;
        }

        public void setJobCode(String jobCode) {
            this.jobCode = jobCode;
        }

        public String getPaicPosiDesc() {
            return paicPosiDesc;
        }

        public void setPaicPosiDesc(String paicPosiDesc) {
            this.paicPosiDesc = paicPosiDesc;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public String getWorkYear() {
            return workYear;
        }

        public void setWorkYear(String workYear) {
            this.workYear = workYear;
        }

        String underWritingDae;

        public String getUnderWritingDae() {
            return underWritingDae;
        }

        public void setUnderWritingDae(String underWritingDae) {
            this.underWritingDae = underWritingDae;
        }

        @Override
        public int experAnswer() {
            return 4;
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
            return 5;
        }
    }

    /**
     * Same code 4 as DataBean, so the code alone does not tell the wrapper from an entry. The
     * adapter's code-4 cast assumes an entry.
     */
    @Override
    public int experAnswer() {
        return 4;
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
        return 5;
    }
}
