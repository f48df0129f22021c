/*
 * Response carrying an ExamInfoBean in examineInfo together with an isLimit integer.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ExamLimitRsp extends BaseRspBean {

    private ExamInfoBean examineInfo;
    private int isLimit;

    public ExamInfoBean getExamineInfo() {
        return examineInfo;
    }

    public void setExamineInfo(ExamInfoBean examineInfo) {
        this.examineInfo = examineInfo;
    }

}
