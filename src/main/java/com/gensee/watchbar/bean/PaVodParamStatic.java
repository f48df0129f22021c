/*
 * Adds a subject and a cover image URL to a recording. Everything else, getVodParam included,
 * comes from PaVodParam.
 */
package com.gensee.watchbar.bean;

public class PaVodParamStatic extends PaVodParam {
    private String recordSubject;
    /**
     * Shares its name with PaLiveParam's coverImageUrl, but the two are separate fields with no
     * link between them.
     */
    private String coverImageUrl;

    public String getRecordSubject() {
        return recordSubject;
    }

    public void setRecordSubject(String recordSubject) {
        this.recordSubject = recordSubject;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
}
