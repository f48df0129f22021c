/*
 * Wraps a list of feedback entries, each a numbered piece of text. The wrapper and every DataBean
 * both report code 5, an answer, and save-send type -2. The wrapper's time is chateTime, while
 * each entry's time is its own sendTime field.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

public class GetFeedbackInfosListRsp extends BaseRspBean implements KuAnswerType {
    long chateTime;

    public long getChateTime() {
        return chateTime;
    }

    public void setChateTime(long chateTime) {
        this.chateTime = chateTime;
    }

    List<DataBean> data;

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


    /**
     * ExpertAnswerAdapter renders an entry as sortNo, a dot and content, so sortNo 2 with "Yes"
     * gives "2.Yes", and it reports taps with code 5.
     */
    public static class DataBean implements KuAnswerType {

        String content;
        int sortNo;
        /**
         * Has no setter in this class. It defaults to 0 and is what sendTime() returns.
         */
        long sendTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
            return 5;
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
            return -2;
        }
    }

    @Override
    public int experAnswer() {
        return 5;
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
        return -2;
    }
}
