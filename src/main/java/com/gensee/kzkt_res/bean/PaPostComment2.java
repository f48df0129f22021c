/*
 * Holds one reply, the element type of PaPostComment.commentList2: id, user name, display name and
 * content. Most fields end in 2, while showName has the same name as the parent's field. It
 * implements Serializable so it can be serialized inside a PaPostComment.
 */
package com.gensee.kzkt_res.bean;

import java.io.Serializable;

public class PaPostComment2 implements Serializable {
    private String commentId2;
    private String commentUserName2;
    private String showName;
    private String postsCommentContent2;

    public String getCommentId2() {
        return commentId2;
    }

    public void setCommentId2(String commentId2) {
        this.commentId2 = commentId2;
    }

    public String getCommentUserName2() {
        return commentUserName2;
    }

    public void setCommentUserName2(String commentUserName2) {
        this.commentUserName2 = commentUserName2;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPostsCommentContent2() {
        return postsCommentContent2;
    }

    public void setPostsCommentContent2(String postsCommentContent2) {
        this.postsCommentContent2 = postsCommentContent2;
    }
}
