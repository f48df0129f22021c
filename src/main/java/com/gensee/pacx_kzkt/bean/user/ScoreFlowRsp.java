/*
 * List response over BaseListRsp whose only own field is an ArrayList of ScoreFlow entries, which
 * stays null until set.
 */
package com.gensee.pacx_kzkt.bean.user;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * score flow
 */
public class ScoreFlowRsp extends BaseListRsp {
    private ArrayList<ScoreFlow> scoreFlowList;
    public ArrayList<ScoreFlow> getScoreFlowList() {
        return scoreFlowList;
    }

    public void setScoreFlowList(ArrayList<ScoreFlow> scoreFlowList) {
        this.scoreFlowList = scoreFlowList;
    }
}
