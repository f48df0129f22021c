/*
 * List response holding a welfareId string and an ArrayList of EmployeeGiftBean gifts on top of
 * BaseListRsp; both stay null when absent.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * gift list
 */
public class EmployeeGiftListResp extends BaseListRsp {
    private String welfareId;
    private ArrayList<EmployeeGiftBean> giftList;

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public ArrayList<EmployeeGiftBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<EmployeeGiftBean> giftList) {
        this.giftList = giftList;
    }
}
