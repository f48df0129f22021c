package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * Paged list response whose learnList may be null when unset.
 */
public class LearnInfoResp extends BaseListRsp {
    private ArrayList<LearnInfo> learnList;

    public ArrayList<LearnInfo> getLearnList() {
        return learnList;
    }

    public void setLearnList(ArrayList<LearnInfo> learnList) {
        this.learnList = learnList;
    }
}
