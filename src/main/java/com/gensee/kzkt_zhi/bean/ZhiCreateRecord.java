/*
 * Plain Serializable holder of four int counters with getters and setters; nothing ties them
 * together, so no sum or ordering between them is checked.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

public class ZhiCreateRecord implements Serializable {

    /**
     * Every counter defaults to 0 when never set, so a missing value reads the same as a real
     * zero.
     */
    private int alreadyQuestionNum;
    private int waitApprovalNum;
    private int passApprovalNum;
    private int noApprovalNum;

    public int getAlreadyQuestionNum() {
        return alreadyQuestionNum;
    }

    public void setAlreadyQuestionNum(int alreadyQuestionNum) {
        this.alreadyQuestionNum = alreadyQuestionNum;
    }

    public int getWaitApprovalNum() {
        return waitApprovalNum;
    }

    public void setWaitApprovalNum(int waitApprovalNum) {
        this.waitApprovalNum = waitApprovalNum;
    }

    public int getPassApprovalNum() {
        return passApprovalNum;
    }

    public void setPassApprovalNum(int passApprovalNum) {
        this.passApprovalNum = passApprovalNum;
    }

    public int getNoApprovalNum() {
        return noApprovalNum;
    }

    public void setNoApprovalNum(int noApprovalNum) {
        this.noApprovalNum = noApprovalNum;
    }
}
