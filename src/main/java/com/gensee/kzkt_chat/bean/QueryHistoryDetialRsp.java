/*
 * Holds one page of a past consultation's messages: data carries the total message count and the
 * page, and each message keeps only its sender and its text.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

/**
 * 历史会话详情(expertOnlineAnswer/queryHistoryChatDetail)：one page of a consultation's messages,
 * newest first, and the total count.
 */
public class QueryHistoryDetialRsp extends BaseRspBean {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Total across all pages, not the size of pageList. Comparing it with the messages loaded
         * so far shows whether more pages remain.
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
         * 一条消息：sendUm is the sender (the user's id, the expert's, or "ROBOT").
         */
        public static class PageListBean {
            /**
             * The sender id is the only clue to who wrote a message; there is no time or type
             * field.
             */
            String sendUm;
            String content;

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
        }
    }
}
