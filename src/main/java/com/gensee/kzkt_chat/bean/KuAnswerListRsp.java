/*
 * Holds the parsed reply of the quick-answer request: a status flag plus one DataBean with the
 * answer text and its display flags. DataBean also implements KuAnswerType, so an answer can sit
 * in the same chat list as QuestBean questions. There isAnswer and isChateQuest tell the two kinds
 * apart, and sendTime gives each entry's time. The beans are plain state with no checks, and every
 * field keeps its Java default (null, false or 0) until something sets it.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;

public class KuAnswerListRsp extends BaseListRsp {

    /**
     * One answer payload, not a collection; it stays null until a reply is parsed into it or
     * setData is called.
     */
    private DataBean data;
    private boolean status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Answer entry for a chat list. Being Serializable, every field it adds must stay
     * serializable. Its KuAnswerType methods return fixed values that mark it as an answer, except
     * sendTime, which reads chateTime.
     */
    public static class DataBean implements KuAnswerType , Serializable {

        private String answer;
        /**
         * isFeedBack and isInvalid are strings, not booleans, so callers must compare the text
         * they carry.
         */
        private String isFeedBack;
        private String msgId;

        /**
         * Separate from saveSendType(), which returns 0 whatever this field holds.
         */
        int saveType ;

        /*是否是专家答案*/
        boolean isExpert ;

        boolean isAleadyResolve ;
        boolean isNotResolve ;

        /*是否是无效的答案*/
        String isInvalid ;

        public String getIsInvalid() {
            return isInvalid;
        }

        public void setIsInvalid(String isInvalid) {
            this.isInvalid = isInvalid;
        }

        int msgType ;

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getExpertHeadImg() {
            return expertHeadImg;
        }

        public void setExpertHeadImg(String expertHeadImg) {
            this.expertHeadImg = expertHeadImg;
        }

        String expertHeadImg ;
        /**
         * Message time exposed through sendTime(), the same accessor QuestBean uses for questTime,
         * so entries of both kinds can be compared on one value.
         */
        long chateTime ;

        public long getChateTime() {
            return chateTime;
        }

        public void setChateTime(long chateTime) {
            this.chateTime = chateTime;
        }

        public boolean isExpert() {
            return isExpert;
        }

        public void setExpert(boolean expert) {
            isExpert = expert;
        }

        public boolean isAleadyResolve() {
            return isAleadyResolve;
        }

        public void setAleadyResolve(boolean aleadyResolve) {
            isAleadyResolve = aleadyResolve;
        }

        public boolean isNotResolve() {
            return isNotResolve;
        }

        public void setNotResolve(boolean notResolve) {
            isNotResolve = notResolve;
        }

        public int getSaveType() {
            return saveType;
        }

        public void setSaveType(int saveType) {
            this.saveType = saveType;
        }

        /*情绪判断*/
        private String emotion ;

        public String getEmotion() {
            return emotion;
        }

        public void setEmotion(String emotion) {
            this.emotion = emotion;
        }

        /**
         * 判断是否是本地答案
         */
        private  boolean isLocalAnswer ;
        public boolean isLocalAnswer() {
            return isLocalAnswer;
        }

        public void setLocalAnswer(boolean localAnswer) {
            isLocalAnswer = localAnswer;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        private  String instruction ;
        public String getIsFeedBack() {
            return isFeedBack;
        }

        public void setIsFeedBack(String isFeedBack) {
            this.isFeedBack = isFeedBack;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        /**
         * Returns chateTime, which is 0 if it was never set.
         */
        @Override
        public long sendTime() {
            return chateTime;
        }

        /**
         * Always true here and always false in QuestBean, which is how a mixed list tells answers
         * from questions.
         */
        @Override
        public boolean isAnswer() {
            return true;
        }

        @Override
        public boolean isChateQuest() {
            return false;
        }

        /**
         * Fixed 0 for answers, while QuestBean returns -1 here and in saveSendType(), so these
         * values also separate the two kinds.
         */
        @Override
        public int experAnswer() {
            return 0;
        }

        @Override
        public int saveSendType() {
            return 0;
        }
    }
}
