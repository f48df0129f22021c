/*
 * Holds one page of the user's past consultations. data pairs the total count with the page. Each
 * record names the expert, carries the last message with its sender and the end time, and can be
 * passed whole between screens.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史咨询列表(expertOnlineAnswer/queryHistoryConsultList)：one page of past consultations and the
 * total count.
 */
public class QueryHistoryRsp extends BaseRspBean {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Counts all consultations, so comparing it with the records loaded tells whether another
         * page exists; for example, 25 in total with 20 loaded leaves 5.
         */
        int totalCount;
        List<PageListBean> pageList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public void setPageList(List<PageListBean> pageList) {
            this.pageList = pageList;
        }

        /**
         * 一条咨询记录 with its last message (content, sent by sendUm). It travels to
         * ChatHistoryDetialsActivity as an intent extra, hence Serializable.
         */
        public static class PageListBean implements Serializable {
            /**
             * Every field is a String or a long, so the whole record serializes without extra
             * work.
             */
            String recordId;
            /**
             * expertId and expertName identify whom the consultation was with; expertHeadImg holds
             * the head image reference as text.
             */
            String expertId;
            String expertName;
            String expertHeadImg;
            /**
             * sendUm and content describe only the last message, not the whole conversation.
             */
            String sendUm;
            String content;
            /* 会话结束时间(毫秒) */
            long dateChatEnded;

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getExpertId() {
                return expertId;
            }

            public void setExpertId(String expertId) {
                this.expertId = expertId;
            }

            public String getExpertName() {
                return expertName;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

            public String getExpertHeadImg() {
                return expertHeadImg;
            }

            public void setExpertHeadImg(String expertHeadImg) {
                this.expertHeadImg = expertHeadImg;
            }

            public String getSendUm() {
                return sendUm;
            }

            public void setSendUm(String sendUm) {
                this.sendUm = sendUm;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getDateChatEnded() {
                return dateChatEnded;
            }

            public void setDateChatEnded(long dateChatEnded) {
                this.dateChatEnded = dateChatEnded;
            }
        }
    }
}
