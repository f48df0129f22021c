/*
 * List response carrying mall notices in list, alongside the fields inherited from the list
 * response type.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class MallNoticeListRsp  extends BaseListRsp {
    private ArrayList<MallNoticeBean> list;

    public ArrayList<MallNoticeBean> getList() {
        return list;
    }

    public void setList(ArrayList<MallNoticeBean> list) {
        this.list = list;
    }
}
