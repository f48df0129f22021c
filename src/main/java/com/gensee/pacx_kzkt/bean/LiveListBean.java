/*
 * Response body for a live list request, carrying the PaLiveParam sessions and a callTime value
 * alongside whatever BaseRsponsBean holds.
 */
package com.gensee.pacx_kzkt.bean;

import com.gensee.watchbar.bean.PaLiveParam;

import java.util.List;

public class LiveListBean extends BaseRsponsBean {

    public long callTime;
    public List<PaLiveParam> liveList;

    public List<PaLiveParam> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<PaLiveParam> liveList) {
        this.liveList = liveList;
    }


    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }
}
