/*
 * Holds one submitted answer. It has only setters, so values go in for serialization and are never
 * read back here.
 */
package com.gensee.kzkt_exam.bean;

/**
 * 提交的一道题的答案：选择题为逗号连接的 optionId，简述题为 answer。
 */
public class ExamAnswerBean {
    private String questionId;
    /**
     * Tells which of optionId or answer carries the reply.
     */
    private int questionType;
    private String optionId;
    private String answer;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
