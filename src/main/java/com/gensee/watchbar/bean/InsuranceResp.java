/*
 * One insurance filter option. value and label are read-only, while select is the only field
 * callers can change.
 */
package com.gensee.watchbar.bean;

/**
 * 学习历程的险种筛选项
 */
public class InsuranceResp {

    public void setSelect(boolean select) {
        this.select = select;
    }

    boolean select;
    String value;
    String label;

    public boolean isSelect() {
        return select;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

}
