package com.gensee.kzkt_zhi.bean.push;

import com.gensee.commonlib.basebean.BaseZhiBean;

import java.io.Serializable;

/**
 * Push 21 (opponent found): r is the room id of the match.
 */
public class PushFindSuccess extends BaseZhiBean implements Serializable {
    private String r;

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }
}
