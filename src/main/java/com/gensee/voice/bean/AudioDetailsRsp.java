/*
 * Response that extends BaseRspBean1 and wraps a single AudioDetailsBean in audiosDetail, which is
 * null when nothing has set it.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

public class AudioDetailsRsp extends BaseRspBean1 {
    /**
     * 点播详细信息
     */
    private AudioDetailsBean audiosDetail;

    public AudioDetailsBean getAudiosDetail() {
        return audiosDetail;
    }

    public void setAudiosDetail(AudioDetailsBean audiosDetail) {
        this.audiosDetail = audiosDetail;
    }
}
