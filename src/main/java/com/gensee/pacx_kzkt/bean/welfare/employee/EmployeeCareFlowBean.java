/*
 * One entry in a gift timeline: the application id, the gift's id, name, type and status, the
 * application date as a long, the processing result, and a showYear display flag. Every field is
 * of a serializable type, so whole entries can be passed through Java object serialization.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.Serializable;

/**
 * care flow
 */
public class EmployeeCareFlowBean implements Serializable {
    private String applyId;
    // 礼品ID
    private String giftId;
    // 礼品名称
    private String giftName;
    // 礼品类别
    private int giftType;
    // 发放状态
    private int giftStatus;
    // 申领时间
    private long giftApplyDate;
    // 处理结果
    private String approvalOption;
    // 是否显示展示年份的view
    private boolean showYear;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(int giftStatus) {
        this.giftStatus = giftStatus;
    }

    public long getGiftApplyDate() {
        return giftApplyDate;
    }

    public void setGiftApplyDate(long giftApplyDate) {
        this.giftApplyDate = giftApplyDate;
    }

    public String getApprovalOption() {
        return approvalOption;
    }

    public void setApprovalOption(String approvalOption) {
        this.approvalOption = approvalOption;
    }

}
