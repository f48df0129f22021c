/*
 * Serializable base for playable items, holding whether the item is a replay and which local
 * drawable serves as its cover.
 */
package com.gensee.pacx_kzkt.bean;

import java.io.Serializable;

public class PlayBean implements Serializable {
    boolean vod;//是否是回放
    int LocalSrc;//本地封面图片资源

    public boolean isVod() {
        return vod;
    }

    public void setVod(boolean vod) {
        this.vod = vod;
    }

    public int getLocalSrc() {
        return LocalSrc;
    }

    public void setLocalSrc(int localSrc) {
        this.LocalSrc = localSrc;
    }
}
