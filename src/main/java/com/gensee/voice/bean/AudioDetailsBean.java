/*
 * Extends AudioBean with one String audiosKey, which is stored and returned unchanged and stays
 * null until set.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.AudioBean;

public class AudioDetailsBean extends AudioBean {
    /**
     * 点播的key认证
     */
    private String audiosKey;

    public String getAudiosKey() {
        return audiosKey;
    }

    public void setAudiosKey(String audiosKey) {
        this.audiosKey = audiosKey;
    }
}
