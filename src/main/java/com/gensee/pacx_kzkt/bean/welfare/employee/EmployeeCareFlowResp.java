/*
 * List response over BaseListRsp whose payload, giftTimeLineList, is an ArrayList of
 * EmployeeCareFlowBean timeline entries that stays null until set.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * care flow
 */
public class EmployeeCareFlowResp extends BaseListRsp {
    private ArrayList<EmployeeCareFlowBean> giftTimeLineList;

    public ArrayList<EmployeeCareFlowBean> getGiftTimeLineList() {
        return giftTimeLineList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setGiftTimeLineList(ArrayList<EmployeeCareFlowBean> giftTimeLineList) {
        this.giftTimeLineList = giftTimeLineList;
    }
}
