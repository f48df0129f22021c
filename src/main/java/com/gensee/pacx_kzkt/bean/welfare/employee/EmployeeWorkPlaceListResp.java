/*
 * List response holding an ArrayList of EmployeeWorkPlaceBean workplaces over BaseListRsp.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * work place
 */
public class EmployeeWorkPlaceListResp extends BaseListRsp {
    private ArrayList<EmployeeWorkPlaceBean> workplaceList;

    /**
     * The accessors spell WorkPlace while the field is workplaceList, so field-based and
     * accessor-based mapping see different names.
     */
    public ArrayList<EmployeeWorkPlaceBean> getWorkPlaceList() {
        return workplaceList;
    }

    public void setWorkPlaceList(ArrayList<EmployeeWorkPlaceBean> workplaceList) {
        this.workplaceList = workplaceList;
    }
}
