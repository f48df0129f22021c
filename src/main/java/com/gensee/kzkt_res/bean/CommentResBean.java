/*
 * Holds the id of a newly posted comment and its status code, as read from the server response.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 发表评论的结果
 */
public class CommentResBean extends BaseRspBean {
    private String commentId;
    /** 1：发表成功 */
    private int commentStatus;

    public String getCommentId() {
        return commentId;
    }

    public int getCommentStatus() {
        return commentStatus;
    }
}
