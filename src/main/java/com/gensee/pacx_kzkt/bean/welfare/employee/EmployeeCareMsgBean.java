/*
 * A read-only care message. messageType 1 to 5 select a type, so an unset field, which defaults to
 * 0, matches none of them. applyId and giftId stay null when absent.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.Serializable;

/**
 * 员工关怀消息：messageType 1-5 对应 生日、结婚、生育、住院、其他
 */
public class EmployeeCareMsgBean implements Serializable {
    private String messageTitle;
    private int messageType;
    /** 有申请时不为空 */
    private String applyId;
    private String giftId;

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getGiftId() {
        return giftId;
    }
}
