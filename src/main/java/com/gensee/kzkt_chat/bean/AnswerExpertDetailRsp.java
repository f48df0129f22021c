/*
 * Holds a response whose data is a list of DataBean entries, each describing one expert's profile
 * plus state for showing it as a chat entry. DataBean implements KuAnswerType with fixed answers:
 * code 7, an answer rather than a question, and save-send type 2. Its timestamp comes from
 * chateTime. The remaining flags and saveType are plain settable fields for callers, and this
 * class reads none of them itself.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.io.Serializable;
import java.util.List;

public class AnswerExpertDetailRsp extends BaseRspBean {

    /**
     * Stays null unless assigned, so callers see null rather than an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared Serializable, and every field it declares is a String or a primitive, so Java
     * serialization covers the whole entry.
     */
    public static class DataBean implements KuAnswerType, Serializable {

        private String headImageUrl;
        private String idUser;
        private String userName;
        private String deptCode;
        private String deptName;
        private String jobCode;
        private String paicPosiDesc;
        private String workYear;
        private String categoryName;
        private String underWritingDate;

        /**
         * These four flags default to false and are only read back through their getters; nothing
         * in this class sets them.
         */
        boolean isMore;
        boolean isDetial;
        boolean isChatClick;
        boolean isMoreClick;
        /**
         * Defaults to 0 and is what sendTime() returns, so an entry never given setChateTime
         * reports time 0.
         */
        long chateTime;
        /**
         * Separate from saveSendType(), which returns 2 whatever this field holds.
         */
        int saveType;

        public long getChateTime() {
            return chateTime;
        }

        public void setChateTime(long chateTime) {
            this.chateTime = chateTime;
        }

        public boolean isMoreClick() {
            return isMoreClick;
        }

        public void setMoreClick(boolean moreClick) {
            isMoreClick = moreClick;
        }

        public boolean isChatClick() {
            return isChatClick;
        }

        public void setChatClick(boolean chatClick) {
            isChatClick = chatClick;
        }

        public boolean isDetial() {
            return isDetial;
        }

        public void setDetial(boolean detial) {
            isDetial = detial;
        }

        public int getSaveType() {
            return saveType;
        }

        public void setSaveType(int saveType) {
            this.saveType = saveType;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        /**
         * A separate field from underWritingDate; setting one leaves the other unchanged.
         */
        String underWritingDae;

        public String getUnderWritingDae() {
            return underWritingDae;
        }

        public void setUnderWritingDae(String underWritingDae) {
            this.underWritingDae = underWritingDae;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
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

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public String getIdUser() {
            return idUser;
        }

        public void setIdUser(String idUser) {
            this.idUser = idUser;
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

        public String getUnderWritingDate() {
            return underWritingDate;
        }

        public void setUnderWritingDate(String underWritingDate) {
            this.underWritingDate = underWritingDate;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWorkYear() {
            return workYear;
        }

        public void setWorkYear(String workYear) {
            this.workYear = workYear;
        }

        @Override
        public long sendTime() {
            return chateTime;
        }

        /**
         * Code 7 is not among the codes 1 to 5 that ExpertAnswerAdapter renders, so that adapter
         * sets no text for such an entry.
         */
        @Override
        public int experAnswer() {
            return 7;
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
            return 2;
        }
    }
}
