/*
 * One answer option of a question. It holds the server's id, name, index, image and right values,
 * plus a local chosen flag. getCommitParam in QuestionnaireActivity reads that flag and joins the
 * ids of chosen options with commas.
 */
package com.gensee.kzkt_exam.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ExamOptionBean extends BaseRspBean {
    /**
     * Selection state, false by default. Only options with this flag set count toward the
     * optionsMin and optionsMax checks and appear in the submitted ids.
     */
    private boolean chosen;

    private String optionId;
    private String optionName;
    private int right;
    private String optionIndex;
    private String optionImg;

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(String optionIndex) {
        this.optionIndex = optionIndex;
    }

    public String getOptionImg() {
        return optionImg;
    }

    public void setOptionImg(String optionImg) {
        this.optionImg = optionImg;
    }
}
