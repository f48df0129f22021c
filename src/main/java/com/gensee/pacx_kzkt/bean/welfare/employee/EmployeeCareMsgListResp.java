/*
 * Message list response that, besides an ArrayList of EmployeeCareMsgBean messages, carries two
 * ints: a count named employeeCareNum and a birthday gift status.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * msg list
 */
public class EmployeeCareMsgListResp extends BaseListRsp {

    private int employeeCareNum;
    /**
     * The status is a raw int with no mapping in this class; both ints default to 0 when the
     * response omits them, which callers cannot tell apart from a real 0.
     */
    private int birthdayGiftStatus;
    private ArrayList<EmployeeCareMsgBean> messageList;

    public int getBirthdayGiftStatus() {
        return birthdayGiftStatus;
    }

    public void setBirthdayGiftStatus(int birthdayGiftStatus) {
        this.birthdayGiftStatus = birthdayGiftStatus;
    }

    public int getEmployeeCareNum() {
        return employeeCareNum;
    }

    public void setEmployeeCareNum(int employeeCareNum) {
        this.employeeCareNum = employeeCareNum;
    }

    public ArrayList<EmployeeCareMsgBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<EmployeeCareMsgBean> messageList) {
        this.messageList = messageList;
    }
}
