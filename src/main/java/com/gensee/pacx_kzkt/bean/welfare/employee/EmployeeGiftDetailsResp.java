/*
 * Gift details response holding one EmployeeGiftBean plus an accept type, an address and a
 * two-level workplace: province first, then the specific company, per the field comments.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * details
 */
public class EmployeeGiftDetailsResp extends BaseRspBean1 {
    private EmployeeGiftBean giftData;
    /**
     * These strings mirror acceptType, address and the workplacelv1Id and workplacelv2Id pair in
     * GetGiftCommitEntity, though the workplace fields here are not named as ids.
     */
    private String acceptType;
    private String address;
    // 工作地点省
    private String workplaceLv1;
    // 工作地点，具体公司
    private String workplaceLv2;

    public EmployeeGiftBean getGiftData() {
        return giftData;
    }

    public void setGiftData(EmployeeGiftBean giftData) {
        this.giftData = giftData;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkplaceLv1() {
        return workplaceLv1;
    }

    public void setWorkplaceLv1(String workplaceLv1) {
        this.workplaceLv1 = workplaceLv1;
    }

    public String getWorkplaceLv2() {
        return workplaceLv2;
    }

    public void setWorkplaceLv2(String workplaceLv2) {
        this.workplaceLv2 = workplaceLv2;
    }
}
