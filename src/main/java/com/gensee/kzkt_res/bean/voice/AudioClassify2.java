/*
 * Has the same two string fields and accessors as AudioClassify but is a separate type, so an
 * instance of one can't be assigned or cast to the other.
 */
package com.gensee.kzkt_res.bean.voice;

import java.io.Serializable;

//音频直播分类
public class AudioClassify2 implements Serializable {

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
