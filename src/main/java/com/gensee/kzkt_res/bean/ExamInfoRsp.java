/*
 * Wraps a single ExamInfoBean, stored as examineInfo, on top of BaseRspBean.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 考试信息
 */
public class ExamInfoRsp extends BaseRspBean {

    /**
     * Starts null until set, so getExamineInfo can return null.
     */
    private ExamInfoBean examineInfo;

    public ExamInfoBean getExamineInfo() {
        return examineInfo;
    }

    public void setExamineInfo(ExamInfoBean examineInfo) {
        this.examineInfo = examineInfo;
    }
}
