/*
 * One page of a contest leaderboard: it inherits totalCount and adds the rows as a list of
 * ZhiPkRank.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

/**
 * The top 30 of a contest.
 */
public class RankListRep extends BaseZhiListRsp {
    private ArrayList<ZhiPkRank> data;

    public ArrayList<ZhiPkRank> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiPkRank> data) {
        this.data = data;
    }
}
