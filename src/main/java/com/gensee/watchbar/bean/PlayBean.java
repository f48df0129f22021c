/*
 * Base for the live and recording beans, holding a vod flag and a LocalSrc int. Being
 * Serializable, it and its subclasses can be written with Java serialization.
 */
package com.gensee.watchbar.bean;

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
