/*
 * Adds four int values to everything ZhiPassResult holds, each with a plain getter and setter and
 * no logic.
 */
package com.gensee.kzkt_zhi.bean;

public class ZhiPkResult extends ZhiPassResult{

    private int myIntegral;
    private int otherIntegral;

    /**
     * isVictory and status are ints, not booleans or enums, so any value given is stored without
     * being checked against a fixed set.
     */
    private  int isVictory;
    private  int status;

    public int getMyIntegral() {
        return myIntegral;
    }

    public void setMyIntegral(int myIntegral) {
        this.myIntegral = myIntegral;
    }

    public int getOtherIntegral() {
        return otherIntegral;
    }

    public void setOtherIntegral(int otherIntegral) {
        this.otherIntegral = otherIntegral;
    }

    public int getIsVictory() {
        return isVictory;
    }

    public void setIsVictory(int isVictory) {
        this.isVictory = isVictory;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
