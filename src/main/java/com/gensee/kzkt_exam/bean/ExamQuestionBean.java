/*
 * Describes one question and carries the user's reply back. Every field is read-only except
 * answer, the one field with a setter, and the whole object is passed on inside ExamListBundle.
 */
package com.gensee.kzkt_exam.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一道题。questionType：0 单选，1 多选（optionsMin~optionsMax 项），2 简述（answer 为填写内容）。
 * required 为 1 表示必答。答题结果页通过 ExamListBundle 整体传递，所以是 Serializable。
 */
public class ExamQuestionBean implements Serializable {
    private String questionId;
    private String questionName;
    private int questionType;
    private int required;
    /**
     * For a multiple-choice question with optionsMin 1 and optionsMax 3, picking 0 or 4 options is
     * out of range.
     */
    private int optionsMin;
    private int optionsMax;
    private int grade;
    private String placeholder;
    /**
     * Spelled chiosenId as received; it has no setter, so it only reflects what came with the
     * question.
     */
    private String chiosenId;
    private String answer;
    private ArrayList<ExamOptionBean> optionList;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getRequired() {
        return required;
    }

    public int getOptionsMin() {
        return optionsMin;
    }

    public int getOptionsMax() {
        return optionsMax;
    }

    public int getGrade() {
        return grade;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getChiosenId() {
        return chiosenId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ArrayList<ExamOptionBean> getOptionList() {
        return optionList;
    }
}
