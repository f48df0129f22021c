/*
 * Extends BaseZhiListRsp with an ArrayList of ZhiPkRank in data plus a separate int myRankings,
 * each with its own getter and setter.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiPkRankResp extends BaseZhiListRsp{
    private ArrayList<ZhiPkRank> data;
    /**
     * Kept apart from the list and read as 0 when never set.
     */
    private  int myRankings;


    public int getMyRankings() {
        return myRankings;
    }

    public void setMyRankings(int myRankings) {
        this.myRankings = myRankings;
    }

    public ArrayList<ZhiPkRank> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiPkRank> data) {
        this.data = data;
    }
}
