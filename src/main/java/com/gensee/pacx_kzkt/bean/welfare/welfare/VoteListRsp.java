/*
 * Response body for a list request that, on top of what BaseListRsp carries, holds vote results as
 * a list of VoteBean entries.
 */
package com.gensee.pacx_kzkt.bean.welfare.welfare;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class VoteListRsp extends BaseListRsp {

    private ArrayList<VoteBean> voteResultList;

    public ArrayList<VoteBean> getVoteResultList() {
        return voteResultList;
    }

    public void setVoteResultList(ArrayList<VoteBean> voteResultList) {
        this.voteResultList = voteResultList;
    }

}
