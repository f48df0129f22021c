/*
 * Serializable holder of six string values, limitTime among them, plus one int, each with a getter
 * and setter and no logic between them.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

public class ZhiPass implements Serializable {


    private String contestId;
    private String passPrizeId;
    private String customsPass;
    /**
     * score and experience are kept as strings, so any numeric use needs parsing by the caller,
     * which fails on empty or non-numeric text.
     */
    private String score;
    private String experience;

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    /**
     * Declared after its accessors; field position has no effect on Java behavior, and the getter
     * and setter above still use this field.
     */
    private String limitTime;


    public String getPassPrizeId() {
        return passPrizeId;
    }

    public void setPassPrizeId(String passPrizeId) {
        this.passPrizeId = passPrizeId;
    }

    public String getCustomsPass() {
        return customsPass;
    }

    public void setCustomsPass(String customsPass) {
        this.customsPass = customsPass;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }


    /**
     * The only int field, so it reads 0 rather than null when never set.
     */
    private int challenge;

    public int getChallenge() {
        return challenge;
    }

    public void setChallenge(int challenge) {
        this.challenge = challenge;
    }
}
