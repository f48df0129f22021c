/*
 * List response type extending BaseListRsp carrying an ArrayList of MallNoticeBean under the
 * generic field name list.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class MallNoticeListRsp extends BaseListRsp {
    private ArrayList<MallNoticeBean> list;

    public ArrayList<MallNoticeBean> getList() {
        return list;
    }

    public void setList(ArrayList<MallNoticeBean> list) {
        this.list = list;
    }
}
