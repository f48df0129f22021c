/*
 * One page of lessons, plus the subject's name and image when the list belongs to a subject. All
 * three values are read-only through getters, and getLiveList returns the stored list itself.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.commonlib.basebean.LiveBean;

import java.util.ArrayList;

/**
 * 分页课程列表（专题详情、热门、讲师课程等）
 */
public class LiveListResp extends BaseListRsp {
    String subjectName;
    String subjectImgUrl;

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectImgUrl() {
        return subjectImgUrl;
    }

    private ArrayList<LiveBean> liveList;

    public ArrayList<LiveBean> getLiveList() {
        return liveList;
    }
}
