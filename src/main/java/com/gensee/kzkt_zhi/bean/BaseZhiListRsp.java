package com.gensee.kzkt_zhi.bean;

import com.gensee.commonlib.basebean.BaseZhiBean;

/**
 * Contest response of one page of a list: totalCount is the size of the whole list, so a caller loads
 * more while it has fewer items than that.
 */
public class BaseZhiListRsp extends BaseZhiBean {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
