/*
 * Mutable step of an experience being submitted: the caller sets type, the text content or the
 * original and thumbnail URLs. Nothing here checks which fields go with which type.
 */
package com.gensee.librarybar.pabean;

/**
 * 经验的一个步骤（提交用）：文字或图片
 */
public class ExperienceContent {
    /**
     * Any string is stored as given; this class enforces no fixed set of type values.
     */
    String type;
    String content;
    String originalUrl;
    String thumbnailUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
