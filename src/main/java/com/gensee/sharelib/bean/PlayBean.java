/*
 * Serializable base holding a vod flag and the LocalSrc number. PaVodParam extends it, so each
 * recording carries both fields.
 */
package com.gensee.sharelib.bean;

import java.io.Serializable;

public class PlayBean implements Serializable {
    boolean vod;
    int LocalSrc;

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
        LocalSrc = localSrc;
    }
}
