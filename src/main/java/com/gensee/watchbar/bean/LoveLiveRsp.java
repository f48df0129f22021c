/*
 * List response type extending BaseListRsp whose courseList holds the shared LiveBean type from
 * the common library, not a type from this package.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.commonlib.basebean.LiveBean;

import java.util.ArrayList;

public class LoveLiveRsp extends BaseListRsp {

    private ArrayList<LiveBean> courseList;

    public ArrayList<LiveBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(ArrayList<LiveBean> courseList) {
        this.courseList = courseList;
    }
}
