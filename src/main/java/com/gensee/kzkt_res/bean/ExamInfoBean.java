/*
 * Carries the visibility flag and the status that decide whether, and with what status, an exam is
 * opened.
 */
package com.gensee.kzkt_res.bean;

/**
 * 作业考试基础信息
 */
public class ExamInfoBean {
    /** 1：可查看；0：无权限 */
    private int isVisible;
    private int status;

    public int getIsVisible() {
        return isVisible;
    }

    public int getStatus() {
        return status;
    }
}
