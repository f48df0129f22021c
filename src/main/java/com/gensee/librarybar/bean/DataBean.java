/*
 * Holds one step of an experience post: a title, body text and the images picked for it.
 */
package com.gensee.librarybar.bean;

import java.util.List;

/**
 * 旧版发布经验的一个步骤：标题、内容与图片
 */
public class DataBean {
    private String title;
    private String content;
    /**
     * Each ImageSelect keeps a local path next to its uploaded URLs, so a step can show images
     * before or after upload.
     */
    private List<ImageSelect> albumUrls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageSelect> getAlbumUrls() {
        return albumUrls;
    }

    public void setAlbumUrls(List<ImageSelect> albumUrls) {
        this.albumUrls = albumUrls;
    }
}
