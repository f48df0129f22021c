/*
 * Describes one selectable option of a question as a serializable bean with plain getters and
 * setters.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * One option of a question. isAnswer is 1 for a right option.
 */
public class ZhiOption implements Serializable {
    private String optionId;
    private String optionContent;
    /**
     * This is an int flag rather than a boolean. An option whose flag was never set stays at 0, so
     * it does not read as right.
     */
    private int isAnswer;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }
}
