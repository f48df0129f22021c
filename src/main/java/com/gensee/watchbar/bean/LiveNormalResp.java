/*
 * List response type extending BaseListRsp that exposes subjectList, an ArrayList of
 * LiveNormalBean returned by reference and null until set.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class LiveNormalResp extends BaseListRsp {
    private ArrayList<LiveNormalBean> subjectList;

    public ArrayList<LiveNormalBean> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(ArrayList<LiveNormalBean> subjectList) {
        this.subjectList = subjectList;
    }
}
