/*
 * List response holding onlineStarList of LecturerInfo entries. The getter returns the stored list
 * itself, so a caller's edits change this response.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class StarListResp extends BaseListRsp {
    private ArrayList<LecturerInfo> onlineStarList;

    public ArrayList<LecturerInfo> getOnlineStarList() {
        return onlineStarList;
    }

    public void setOnlineStarList(ArrayList<LecturerInfo> onlineStarList) {
        this.onlineStarList = onlineStarList;
    }
}
