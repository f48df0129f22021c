/*
 * Response carrying one course URL string, read through getZnCourseUrl and set through
 * setZnCourseUrl.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ZnCourseUrlResp extends BaseRspBean {
    String ZnCourseUrl;

    public String getZnCourseUrl() {
        return ZnCourseUrl;
    }

    public void setZnCourseUrl(String znCourseUrl) {
        ZnCourseUrl = znCourseUrl;
    }
}
