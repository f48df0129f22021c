/*
 * Response wrapper built on BaseRspBean1 that carries a single WelfareDatailsBean as its welfare
 * detail payload.
 */
package com.gensee.pacx_kzkt.bean.welfare.welfare;

import com.gensee.commonlib.basebean.BaseRspBean1;

public class WelfareDetailsRsp extends BaseRspBean1 {
    private WelfareDatailsBean welfareDetail;

    public WelfareDatailsBean getWelfareDetail() {
        return welfareDetail;
    }

    public void setWelfareDetail(WelfareDatailsBean welfareDetail) {
        this.welfareDetail = welfareDetail;
    }
}
