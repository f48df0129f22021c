/*
 * recordId identifies this answering attempt and questionList holds its questions; both are
 * read-only.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.ArrayList;

/**
 * examine/queryQuestionList 的结果：本次答题记录 id 和题目列表。
 */
public class ExamQuestionsRsp extends BaseRspBean {
    private String recordId;
    private ArrayList<ExamQuestionBean> questionList;

    public String getRecordId() {
        return recordId;
    }

    public ArrayList<ExamQuestionBean> getQuestionList() {
        return questionList;
    }
}
