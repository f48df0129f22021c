package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * The answer to one question of a level: the chosen option ids (comma separated), whether it was
 * right (isCorrect 1) and the seconds taken.
 */
public class ZhiPassCommitOption implements Serializable {
    private String topicId;
    private String optionId;
    private int isCorrect;
    private long passTime;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public long getPassTime() {
        return passTime;
    }

    public void setPassTime(long passTime) {
        this.passTime = passTime;
    }
}
