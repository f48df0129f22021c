/*
 * List response carrying theme entries in list, each with its linked items, alongside the
 * inherited list response fields.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class PreferenceListRsp extends BaseListRsp {
    private ArrayList<PreferenceBean> list;

    public ArrayList<PreferenceBean> getList() {
        return list;
    }

    public void setList(ArrayList<PreferenceBean> list) {
        this.list = list;
    }
}
