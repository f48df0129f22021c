/*
 * Serializable wrapper around one ArrayList of ZhiPass, so a whole list can be passed as a single
 * Serializable object.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZhiPassListBean implements Serializable {

    private ArrayList<ZhiPass> zhiPasses;

    public ArrayList<ZhiPass> getZhiPasses() {
        return zhiPasses;
    }

    public void setZhiPasses(ArrayList<ZhiPass> zhiPasses) {
        this.zhiPasses = zhiPasses;
    }
}
