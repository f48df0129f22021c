/*
 * Carries one line of the user's match record as a serializable bean whose getters and setters
 * store and return values unchanged.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * One entry of the user's match record.
 */
public class ZhiMatchRecord implements Serializable {
    private String contestName;
    private long time;
    /**
     * score is kept as a String, while experience is an int, so any arithmetic or sorting on score
     * has to parse it first.
     */
    private String score;
    private int experience;

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
