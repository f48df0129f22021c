/*
 * Result of a submitted exam: pass, grade and showAnswer as integers, and a boolean status. It has
 * only plain accessors, and each integer defaults to 0 when the response does not fill it.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ExamResultBean extends BaseRspBean {
    private int pass;
    private int grade;
    private int showAnswer;
    private boolean status;

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(int showAnswer) {
        this.showAnswer = showAnswer;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
