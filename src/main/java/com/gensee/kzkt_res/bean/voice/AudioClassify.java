/*
 * Holds an audio classification as an id string and a name string with plain accessors; it
 * implements Serializable, so instances can go through Java object serialization.
 */
package com.gensee.kzkt_res.bean.voice;

import java.io.Serializable;

//音频直播分类
public class AudioClassify implements Serializable {

    private String audiosClassifyId;
    private String audiosClassifyName;

    public String getAudiosClassifyId() {
        return audiosClassifyId;
    }

    public void setAudiosClassifyId(String audiosClassifyId) {
        this.audiosClassifyId = audiosClassifyId;
    }

    public String getAudiosClassifyName() {
        return audiosClassifyName;
    }

    public void setAudiosClassifyName(String audiosClassifyName) {
        this.audiosClassifyName = audiosClassifyName;
    }
}
