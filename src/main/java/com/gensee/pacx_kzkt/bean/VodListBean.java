/*
 * Response body carrying a page of recorded sessions and callTime.
 */
package com.gensee.pacx_kzkt.bean;

import java.util.List;

public class VodListBean extends BaseRsponsBean {

    public long callTime;
    private int pageNum;
    public List<PaVodParam> recordList;
}
