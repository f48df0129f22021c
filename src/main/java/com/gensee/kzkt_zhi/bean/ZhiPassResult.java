/*
 * Holds a finished contest's gained experience as an int and its score as text, with plain getters
 * and setters.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * Result of a finished contest.
 */
public class ZhiPassResult implements Serializable {
    private int experience;
    private String score;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
