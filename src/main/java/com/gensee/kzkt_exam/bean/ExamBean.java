/*
 * Holds one exam entry of the exam list carried by ExamListRsp: id, name, image, a status code, an
 * end date as a long, and two counters. It has only plain getters and setters.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ExamBean extends BaseRspBean {

    private int status;
    private String examineId;
    private String examineName;
    private String examineImage;
    /**
     * The end date is kept as a number here, while QuestionnaireActivity sets ExamCommit's dates
     * from formatted strings.
     */
    private long dateEnd;
    /**
     * Both counters default to 0 when the response does not fill them.
     */
    private int userNums;
    private int attendNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExamineId() {
        return examineId;
    }

    public void setExamineId(String examineId) {
        this.examineId = examineId;
    }

    public String getExamineName() {
        return examineName;
    }

    public void setExamineName(String examineName) {
        this.examineName = examineName;
    }

    public String getExamineImage() {
        return examineImage;
    }

    public void setExamineImage(String examineImage) {
        this.examineImage = examineImage;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getUserNums() {
        return userNums;
    }

    public void setUserNums(int userNums) {
        this.userNums = userNums;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(int attendNum) {
        this.attendNum = attendNum;
    }
}
