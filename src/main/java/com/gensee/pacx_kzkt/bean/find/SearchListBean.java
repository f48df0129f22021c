/*
 * Search result response holding a call time and two separate lists, one of PaLiveParam entries
 * and one of PaVodParam entries.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.bean.PaVodParam;

import java.util.ArrayList;

/**
 * 查询列表
 */
public class SearchListBean extends BaseRspBean1 {

    /**
     * These fields are public as well as having accessors, so they can be read or replaced
     * directly; both lists stay null, not empty, when unset.
     */
    public long callTime;
    public ArrayList<PaLiveParam> liveList;
    public ArrayList<PaVodParam> recordList;

    public ArrayList<PaLiveParam> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<PaLiveParam> liveList) {
        this.liveList = liveList;
    }

    public ArrayList<PaVodParam> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<PaVodParam> recordList) {
        this.recordList = recordList;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }
}
