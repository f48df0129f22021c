/*
 * List response over BaseListRsp whose own payload is an ArrayList of EmployeeAttachmentBean
 * entries, left null when the response carries none.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * attachment list
 */
public class EmployeeAttachmentListResp extends BaseListRsp {
    private ArrayList<EmployeeAttachmentBean> attachmentList;

    public ArrayList<EmployeeAttachmentBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<EmployeeAttachmentBean> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
