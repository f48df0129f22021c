/*
 * Describes one welfare list entry, with its texts, image, type, care subtype and start, end and
 * creation times. The user's own application and gift ids are the only values with setters, so
 * they can be attached after the rest is filled.
 */
package com.gensee.pacx_kzkt.bean.welfare.welfare;

import java.io.Serializable;

/**
 * 福利列表一项：welfareType "1" 为员工关怀(careType 2-5 生日/结婚/生育/住院)；开始、结束日期为毫秒时间戳
 */
public class WelfareBean implements Serializable {
    private String welfareId;
    private String welfareTitle;
    private String welfareDesc;
    private String welfareImgUrl;
    private String welfareType;
    /**
     * Read only when welfareType is "1"; being a primitive int, it stays 0 when no value is given.
     */
    private int careType;
    /**
     * Millisecond timestamps, so they can go straight into java.util.Date; one day is 86400000 of
     * them.
     */
    private long startDate;
    private long endDate;
    private long welfareCreatedDate;
    private String applyId;
    private String giftId;

    public String getWelfareId() {
        return welfareId;
    }

    public String getWelfareTitle() {
        return welfareTitle;
    }

    public String getWelfareDesc() {
        return welfareDesc;
    }

    public String getWelfareImgUrl() {
        return welfareImgUrl;
    }

    public String getWelfareType() {
        return welfareType;
    }

    public int getCareType() {
        return careType;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getWelfareCreatedDate() {
        return welfareCreatedDate;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getGiftId() {
        return giftId;
    }

    /**
     * applyId and giftId have setters so a caller can copy in values held elsewhere, such as the
     * ones WelfareListRsp carries.
     */
    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
