/*
 * A serializable subject record with four Strings: an id, a title, an icon URL and an image URL.
 * It has only plain getters and setters and does no checks or conversion.
 */
package com.gensee.voice.bean;

import java.io.Serializable;

public class AudioSubjectBean implements Serializable {
    /**
     * These field names start with a capital letter while the setter parameters start lowercase.
     * The names therefore never clash, and each setter assigns its field without using this.
     */
    private String AudiosSubjectId;
    private String AudiosSubjectTitle;
    private String AudiosSubjectIconUrl;
    private String AudiosSubjectImgUrl;

    public String getAudiosSubjectId() {
        return AudiosSubjectId;
    }

    public void setAudiosSubjectId(String audiosSubjectId) {
        AudiosSubjectId = audiosSubjectId;
    }

    public String getAudiosSubjectTitle() {
        return AudiosSubjectTitle;
    }

    public void setAudiosSubjectTitle(String audiosSubjectTitle) {
        AudiosSubjectTitle = audiosSubjectTitle;
    }

    public String getAudiosSubjectIconUrl() {
        return AudiosSubjectIconUrl;
    }

    public void setAudiosSubjectIconUrl(String audiosSubjectIconUrl) {
        AudiosSubjectIconUrl = audiosSubjectIconUrl;
    }

    public String getAudiosSubjectImgUrl() {
        return AudiosSubjectImgUrl;
    }

    public void setAudiosSubjectImgUrl(String audiosSubjectImgUrl) {
        AudiosSubjectImgUrl = audiosSubjectImgUrl;
    }
}
