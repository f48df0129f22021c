/*
 * Read-only record of one exam or survey as received. It has getters only, so its fields are
 * filled when the response is parsed, and it is passed whole between screens.
 */
package com.gensee.kzkt_exam.bean;

import java.io.Serializable;

/**
 * 考试/问卷基本信息（examine/queryExamineInfo 的 examineInfo）。整个对象作为 extra 传给答题页，
 * 所以是 Serializable。examineTime 单位为分钟，dateEnd 为毫秒时间戳。
 */
public class ExamInfoBean implements Serializable {
    private String examineId;
    private String examineName;
    private String examineImage;
    private String description;
    private String createdBy;
    private long dateEnd;
    /**
     * In minutes, so a countdown in milliseconds is examineTime × 60000; for example, 30 gives
     * 1,800,000.
     */
    private int examineTime;
    private int questionNum;
    /**
     * Spelled maxGreade as in the data; renaming the field would change the key it is matched
     * against when parsed by field name.
     */
    private int maxGreade;
    private int times;
    private int toLimit;
    /**
     * status and isVisible are ints whose codes are not interpreted in this class.
     */
    private int status;
    private int isVisible;

    public String getExamineId() {
        return examineId;
    }

    public String getExamineName() {
        return examineName;
    }

    public String getExamineImage() {
        return examineImage;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public int getExamineTime() {
        return examineTime;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getMaxGreade() {
        return maxGreade;
    }

    public int getTimes() {
        return times;
    }

    public int getToLimit() {
        return toLimit;
    }

    public int getStatus() {
        return status;
    }

    public int getIsVisible() {
        return isVisible;
    }
}
