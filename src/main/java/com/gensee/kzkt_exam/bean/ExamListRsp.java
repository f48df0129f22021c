/*
 * List response built on BaseListRsp whose payload is the examineList of ExamBean entries.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class ExamListRsp extends BaseListRsp {
    private ArrayList<ExamBean> examineList;

    public ArrayList<ExamBean> getExamineList() {
        return examineList;
    }

    public void setExamineList(ArrayList<ExamBean> examineList) {
        this.examineList = examineList;
    }

}
