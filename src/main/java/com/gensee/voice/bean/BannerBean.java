/*
 * Exposes getters only; nothing in this class sets its two fields.
 */
package com.gensee.voice.bean;

import java.io.Serializable;

/**
 * 听吧轮播图中指向某个音频的一项，作为 extra 传给音频详情页。
 */
public class BannerBean implements Serializable {
    private String bannerName;
    private String bannerAudiosId;

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerAudiosId() {
        return bannerAudiosId;
    }
}
