/*
 * A serializable reply record with text, an id, a user name, a display name, a nickname and a long
 * publish time. Most field names end in 2, but showName and publishDate do not. Accessors are
 * plain get and set with no checks.
 */
package com.gensee.voice.bean;

import java.io.Serializable;

public class PaVoiceComment2 implements Serializable {


    private String audiosCommentContent2;
    private String commentId2;
    private String commentUserName2;
    private String showName;
    /**
     * The spelling nikeName2 is used as it stands in the field, the getter and the setter.
     */
    private String nikeName2;
    /**
     * The publish time is kept as a long and is zero until set.
     */
    private long publishDate;

    public String getAudiosCommentContent2() {
        return audiosCommentContent2;
    }

    public void setAudiosCommentContent2(String audiosCommentContent2) {
        this.audiosCommentContent2 = audiosCommentContent2;
    }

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

    public String getNikeName2() {
        return nikeName2;
    }

    public void setNikeName2(String nikeName2) {
        this.nikeName2 = nikeName2;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }
}
