/*
 * Serializable holder of three int values with getters and setters; each defaults to 0 and no
 * relation between them is enforced.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

public class ZhiWealth implements Serializable {

    private int score;
    private int contestNum;
    private int contestScore;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getContestNum() {
        return contestNum;
    }

    public void setContestNum(int contestNum) {
        this.contestNum = contestNum;
    }

    public int getContestScore() {
        return contestScore;
    }

    public void setContestScore(int contestScore) {
        this.contestScore = contestScore;
    }
}
