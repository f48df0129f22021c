/*
 * List response over BaseListRsp carrying welfareList, an ArrayList of EmployeeCareBean items that
 * stays null when not provided.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 关爱员工
 */
public class EmployeeCareListResp extends BaseListRsp {
    private ArrayList<EmployeeCareBean> welfareList;

    public ArrayList<EmployeeCareBean> getWelfareList() {
        return welfareList;
    }

    public void setWelfareList(ArrayList<EmployeeCareBean> welfareList) {
        this.welfareList = welfareList;
    }
}
