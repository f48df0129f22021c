/*
 * Gift data with getters for all five fields but setters for only four. giftId has no setter, so
 * it can only arrive from whatever fills the object from outside. The name, description, image url
 * and type can be changed in code.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.Serializable;

/**
 * 关怀礼品：giftType1 为关怀类型(EmployeeCareType 的值)
 */
public class EmployeeGiftBean implements Serializable {
    private String giftId;
    private String giftName;
    private String giftDesc;
    private String backImgUrl;
    private int giftType1;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public int getGiftType1() {
        return giftType1;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    /**
     * An unset giftType1 is 0, which matches no care type value.
     */
    public void setGiftType1(int giftType1) {
        this.giftType1 = giftType1;
    }
}
