/*
 * List response carrying mall column entries in list, alongside the inherited list response
 * fields.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class MallColumnListRsp extends BaseListRsp {
    private ArrayList<MallColumnBean> list;

    public ArrayList<MallColumnBean> getList() {
        return list;
    }

    public void setList(ArrayList<MallColumnBean> list) {
        this.list = list;
    }
}
