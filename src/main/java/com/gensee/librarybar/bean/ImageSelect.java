/*
 * Describes one picked image: its delete-icon flag, local path and uploaded URLs.
 */
package com.gensee.librarybar.bean;

/**
 * 一张已选图片：本地路径、上传后的原图与缩略图地址
 */
public class ImageSelect {
    /**
     * showDelect is the only field here outside the URL group. It stays false until set.
     */
    boolean showDelect;

    public boolean isShowDelect() {
        return showDelect;
    }

    public void setShowDelect(boolean showDelect) {
        this.showDelect = showDelect;
    }

    /**
     * localUrl is the on-device path. imageUrl and thumbnailUrl stay null until set, so code can
     * test them to tell whether the image has been uploaded.
     */
    private String localUrl;
    private String imageUrl;
    private String thumbnailUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
