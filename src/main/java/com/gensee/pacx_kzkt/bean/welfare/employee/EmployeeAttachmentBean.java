/*
 * One attachment entry with a name and a count, made Serializable so it can travel through Java
 * object serialization; both fields are serializable types.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.Serializable;

public class EmployeeAttachmentBean implements Serializable {
    private String attachmentName;
    private int attachmentNum;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public int getAttachmentNum() {
        return attachmentNum;
    }

    public void setAttachmentNum(int attachmentNum) {
        this.attachmentNum = attachmentNum;
    }
}
