/*
 * List response carrying a followList of LecturerInfo. The getter and setter hand over the same
 * list object without copying it.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class StarRankResp extends BaseListRsp {
    private ArrayList<LecturerInfo> followList;

    public ArrayList<LecturerInfo> getFollowList() {
        return followList;
    }

    public void setFollowList(ArrayList<LecturerInfo> followList) {
        this.followList = followList;
    }
}
