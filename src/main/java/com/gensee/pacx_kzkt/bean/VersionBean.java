/*
 * Response carrying version information: an identifier, a download address, an integer update flag
 * and a call time, each exposed through plain accessors over BaseRspBean1.
 */
package com.gensee.pacx_kzkt.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * version bean
 */
public class VersionBean extends BaseRspBean1 {
    private String versionId;
    private String downloadurl;
    int isUpdate;
    private long callTime;

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    /**
     * Returns the stored int unchanged, so callers test its value themselves; the getter keeps the
     * field's isUpdate name while the setter drops the is prefix as setUpdate.
     */
    public int isUpdate() {
        return isUpdate;
    }

    public void setUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
