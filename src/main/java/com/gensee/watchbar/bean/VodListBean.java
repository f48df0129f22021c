/*
 * Response holding a recordList of PaVodParam. The field is public, so direct access, the getter
 * and the setter all reach the same list.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

import java.util.ArrayList;

public class VodListBean extends BaseRspBean1 {
    public ArrayList<PaVodParam> recordList;

    public ArrayList<PaVodParam> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<PaVodParam> recordList) {
        this.recordList = recordList;
    }

}
