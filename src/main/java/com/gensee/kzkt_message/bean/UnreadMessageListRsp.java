/*
 * Holds one parsed page of interaction messages. data wraps the page, totalCount and pageList.
 * Each PageListBean carries the codes that classify the message, the ids and titles of whatever it
 * refers to, and the sender's details. There are no setters, so the values are only written to the
 * private fields directly, for example through reflection while a response is parsed.
 */
package com.gensee.kzkt_message.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

/**
 * messageInteraction/messageList 的结果：data 中为分页的互动消息。
 * 每条消息：moduleId 1 回看 / 2 听讲 / 3 论坛；actionType 1 兑换 / 2 评论 / 3 回复；status 2 为未读。
 */
public class UnreadMessageListRsp extends BaseRspBean {
    /**
     * Null when the parsed response has no data, so check it before reading the page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so an absent value reads as 0 rather than null, unlike the String fields.
         */
        private int totalCount;
        /**
         * May be null as well as empty; callers iterating it should handle both.
         */
        private List<PageListBean> pageList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public static class PageListBean {
            /**
             * moduleId, actionType and status are strings, so compare them with equals on the
             * text, for example "2".equals(getStatus()), and not as ints.
             */
            private String moduleId;
            private String actionType;
            private String status;
            private String majorId;
            private String commentId;
            private String commentContent;
            /**
             * The ids of the course, album, post and commodity sit side by side; which ones carry
             * values depends on the message's module and action.
             */
            private String liveId;
            private String courseName;
            private String albumId;
            private String albumName;
            private String postsId;
            private String postsTitle;
            private String commodityName;
            private String commodityPrice;
            private String commodityImgUrl;
            private String sendUserId;
            private String sendUserName;
            private String headUrl;
            /**
             * Kept as a long, unlike the string fields, so it can be compared or formatted without
             * parsing.
             */
            private long dateCreated;

            public String getModuleId() {
                return moduleId;
            }

            public String getActionType() {
                return actionType;
            }

            public String getStatus() {
                return status;
            }

            public String getMajorId() {
                return majorId;
            }

            public String getCommentId() {
                return commentId;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public String getLiveId() {
                return liveId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getAlbumId() {
                return albumId;
            }

            public String getAlbumName() {
                return albumName;
            }

            public String getPostsId() {
                return postsId;
            }

            public String getPostsTitle() {
                return postsTitle;
            }

            public String getCommodityName() {
                return commodityName;
            }

            public String getCommodityPrice() {
                return commodityPrice;
            }

            public String getCommodityImgUrl() {
                return commodityImgUrl;
            }

            public String getSendUserId() {
                return sendUserId;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public long getDateCreated() {
                return dateCreated;
            }
        }
    }
}
