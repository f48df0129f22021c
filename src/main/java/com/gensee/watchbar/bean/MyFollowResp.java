/*
 * List response type extending BaseListRsp whose followList reuses LecturerInfo, so each entry
 * carries the full set of lecturer profile fields.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class MyFollowResp extends BaseListRsp {
    private ArrayList<LecturerInfo> followList;

    public ArrayList<LecturerInfo> getFollowList() {
        return followList;
    }

    public void setFollowList(ArrayList<LecturerInfo> followList) {
        this.followList = followList;
    }
}
