/*
 * Pairs a level name with a number under snake_case field names, with matching accessors. LiveBean
 * keeps one as its highLevel field.
 */
package com.gensee.commonlib.basebean;

public class HighCaseLevelBean {
    private String high_level_name;
    private int high_level_num;

    public String getHigh_level_name() {
        return high_level_name;
    }

    public void setHigh_level_name(String high_level_name) {
        this.high_level_name = high_level_name;
    }

    public int getHigh_level_num() {
        return high_level_num;
    }

    public void setHigh_level_num(int high_level_num) {
        this.high_level_num = high_level_num;
    }

}
