/*
 * Plain holder filled through its setters and read through its getters. Every field, including
 * visibility and score, is kept as an unchecked String with no validation or defaults.
 */
package com.gensee.voice.bean;

/**
 * 创建/编辑专辑时提交的字段（addAlbum / editAlbum）。audibility：0 私密，1 公开，2 码豆可见；
 * ablumScore 为所需码豆数。
 */
public class AlbumCreateBean {
    private String albumId;
    private String albumName;
    private String albumClassifyId;
    private String albumDesc;
    /**
     * Holds the visibility code as text, for example "1"; the setter accepts any string.
     */
    private String albumAudibility;
    /**
     * Kept as text like the other fields, so the caller formats the number.
     */
    private String ablumScore;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumClassifyId() {
        return albumClassifyId;
    }

    public void setAlbumClassifyId(String albumClassifyId) {
        this.albumClassifyId = albumClassifyId;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public String getAlbumAudibility() {
        return albumAudibility;
    }

    public void setAlbumAudibility(String albumAudibility) {
        this.albumAudibility = albumAudibility;
    }

    public String getAblumScore() {
        return ablumScore;
    }

    public void setAblumScore(String ablumScore) {
        this.ablumScore = ablumScore;
    }
}
