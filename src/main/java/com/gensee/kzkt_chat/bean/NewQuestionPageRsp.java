/*
 * Holds the server's reply to a new-question request as a nested QuestionDTOBean. Its fields
 * mirror the parameters that reqNewQuestion sends: expert, content, category, source, reward coins
 * and the official-only flag, plus user, title, solved state and answer count. It is a plain
 * container filled from the response. Nothing here checks or converts values, so flags such as
 * isSolved and isOfficialOnly remain the strings the server returned.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

public class NewQuestionPageRsp extends BaseListRsp {

    /**
     * Stays null until a response is parsed into it.
     */
    private QuestionDTOBean questionDTO;

    public QuestionDTOBean getQuestionDTO() {
        return questionDTO;
    }

    public void setQuestionDTO(QuestionDTOBean questionDTO) {
        this.questionDTO = questionDTO;
    }

    /**
     * Flags are held as strings and counts as ints, so a field missing from the reply reads as
     * null for a flag and as 0 for a count.
     */
    public static class QuestionDTOBean {

        private String actFlag;
        private String categoryId;
        private String content;
        private String deptCode;
        private String expertId;
        private String isOfficialOnly;
        /**
         * A string rather than a boolean, so compare its text; nothing here converts it.
         */
        private String isSolved;
        private int rewardCoins;
        private String source;
        private String title;
        /**
         * Reads 0 when the reply leaves it out.
         */
        private int totalAnswer;
        private String userId;

        public String getActFlag() {
            return actFlag;
        }

        public void setActFlag(String actFlag) {
            this.actFlag = actFlag;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getExpertId() {
            return expertId;
        }

        public void setExpertId(String expertId) {
            this.expertId = expertId;
        }

        public String getIsOfficialOnly() {
            return isOfficialOnly;
        }

        public void setIsOfficialOnly(String isOfficialOnly) {
            this.isOfficialOnly = isOfficialOnly;
        }

        public String getIsSolved() {
            return isSolved;
        }

        public void setIsSolved(String isSolved) {
            this.isSolved = isSolved;
        }

        public int getRewardCoins() {
            return rewardCoins;
        }

        public void setRewardCoins(int rewardCoins) {
            this.rewardCoins = rewardCoins;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotalAnswer() {
            return totalAnswer;
        }

        public void setTotalAnswer(int totalAnswer) {
            this.totalAnswer = totalAnswer;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
