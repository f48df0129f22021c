/*
 * One welfare item with an id, title, description and a creation date stored as a long,
 * Serializable so it can be passed through Java object serialization.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.Serializable;

public class EmployeeCareBean implements Serializable {
    /**
     * The same field name, welfareId, appears in EmployeeGiftListResp and GetGiftCommitEntity,
     * where it is also a String.
     */
    private String welfareId;
    private String welfareTitle;
    private String welfareDesc;
    private long welfareCreatedDate;

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public String getWelfareTitle() {
        return welfareTitle;
    }

    public void setWelfareTitle(String welfareTitle) {
        this.welfareTitle = welfareTitle;
    }

    public String getWelfareDesc() {
        return welfareDesc;
    }

    public void setWelfareDesc(String welfareDesc) {
        this.welfareDesc = welfareDesc;
    }

    public long getWelfareCreatedDate() {
        return welfareCreatedDate;
    }

    public void setWelfareCreatedDate(long welfareCreatedDate) {
        this.welfareCreatedDate = welfareCreatedDate;
    }
}
