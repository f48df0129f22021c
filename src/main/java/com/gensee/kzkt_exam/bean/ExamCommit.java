/*
 * Collects one submission: identity fields, the exam and attempt ids, the type, start and end
 * times, and the per-question answers. It has setters only, since it is written out, not read.
 */
package com.gensee.kzkt_exam.bean;

import java.util.ArrayList;

/**
 * examine/submitExamine 的 JSON 请求体（Gson 按字段名序列化）。type：0 考试，1 问卷。
 */
public class ExamCommit {
    private String appType;
    private String token;
    private String userId;
    private String examineId;
    private String recordId;
    private int type;
    /**
     * Kept as text, so their format is whatever the caller passes; they are not parsed here.
     */
    private String dateBegin;
    private String dateEnd;
    /**
     * Null until set; Gson leaves null fields out by default.
     */
    private ArrayList<ExamAnswerBean> questionList;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExamineId(String examineId) {
        this.examineId = examineId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setQuestionList(ArrayList<ExamAnswerBean> questionList) {
        this.questionList = questionList;
    }
}
