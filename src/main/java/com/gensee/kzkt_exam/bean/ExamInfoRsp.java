/*
 * Response wrapper whose payload is a single ExamInfoBean held in examineInfo, with a plain getter
 * and setter.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ExamInfoRsp extends BaseRspBean {
    private ExamInfoBean examineInfo;

    public ExamInfoBean getExamineInfo() {
        return examineInfo;
    }

    public void setExamineInfo(ExamInfoBean examineInfo) {
        this.examineInfo = examineInfo;
    }
}
