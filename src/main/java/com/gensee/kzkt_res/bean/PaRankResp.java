/*
 * Adds a list of PaRank entries to BaseListRsp.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class PaRankResp extends BaseListRsp {
    /**
     * Null until set, and the setter keeps the caller's list instance instead of copying it.
     */
    private ArrayList<PaRank> rankingList;

    public ArrayList<PaRank> getRankingList() {
        return rankingList;
    }

    public void setRankingList(ArrayList<PaRank> rankingList) {
        this.rankingList = rankingList;
    }
}
