/*
 * Carries the state pushed during a PK match as a serializable bean. It holds both sides' grades,
 * the opponent's position and, once the match ends, the winner flag, experience and score.
 */
package com.gensee.kzkt_zhi.bean.push;

import java.io.Serializable;

/**
 * Push 22/20 during a PK: the opponent's progress (otherIndex, otherGrade) and, at the end, the
 * result.
 */
public class PushTopicAnswer implements Serializable {
    private String contestId;
    private String userId;
    private int grade;
    private int otherGrade;
    /**
     * otherIndex and otherGrade describe the opponent, while grade is this user's own, so progress
     * bars must read the right field.
     */
    private int otherIndex;
    /**
     * isWinner is an int flag. It and the two fields after it stay at their default 0 until the
     * push carries an end result.
     */
    private int isWinner;
    private int experience;
    /**
     * Here score is an int, unlike the String score in ZhiPassResult and ZhiMatchRecord.
     */
    private int score;

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getOtherGrade() {
        return otherGrade;
    }

    public void setOtherGrade(int otherGrade) {
        this.otherGrade = otherGrade;
    }

    public int getOtherIndex() {
        return otherIndex;
    }

    public void setOtherIndex(int otherIndex) {
        this.otherIndex = otherIndex;
    }

    public int getIsWinner() {
        return isWinner;
    }

    public void setIsWinner(int isWinner) {
        this.isWinner = isWinner;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
