/*
 * List response type extending BaseListRsp that carries one LecturerInfo object, null until set,
 * rather than a list.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

public class LecturerInfoResp extends BaseListRsp {
    private LecturerInfo lecturerInfo;

    public LecturerInfo getLecturerInfo() {
        return lecturerInfo;
    }

    public void setLecturerInfo(LecturerInfo lecturerInfo) {
        this.lecturerInfo = lecturerInfo;
    }
}
