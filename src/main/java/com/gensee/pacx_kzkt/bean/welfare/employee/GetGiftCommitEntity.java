/*
 * Holds the inputs of one gift request: gift type, welfare and gift ids, accept type, address, two
 * workplace ids, and files grouped under string keys. It extends no base bean and is not
 * Serializable, unlike the beans beside it.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GetGiftCommitEntity {
    /**
     * giftType is a String here while EmployeeCareFlowBean stores it as an int.
     */
    private String giftType;
    private String welfareId;
    private String giftId;
    /**
     * Each key maps to a list of files, so one key can carry several; the setter stores the given
     * map itself, so later changes to it show through getFiles.
     */
    private HashMap<String, List<File>> files;
    private String acceptType;
    private String address;
    private String workplacelv1Id;
    private String workplacelv2Id;

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public HashMap<String, List<File>> getFiles() {
        return files;
    }

    public void setFiles(HashMap<String, List<File>> files) {
        this.files = files;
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

    public String getWorkplacelv1Id() {
        return workplacelv1Id;
    }

    public void setWorkplacelv1Id(String workplacelv1Id) {
        this.workplacelv1Id = workplacelv1Id;
    }

    public String getWorkplacelv2Id() {
        return workplacelv2Id;
    }

    public void setWorkplacelv2Id(String workplacelv2Id) {
        this.workplacelv2Id = workplacelv2Id;
    }
}
