/*
 * Gathers one level's submission: who sends it, the contest and prize, the timing, the accuracy
 * and the per-question answers in topicPassCase. Every accessor only stores or returns a field, so
 * the caller must fill each value before the object is turned into JSON.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answers of one level, sent as JSON to passSubmit.
 */
public class ZhiPassCommit implements Serializable {
    private String userId;
    private String appType;
    private String contestId;
    private String passPrizeId;
    private long startTime;
    private long endTime;
    /**
     * passTime is held apart from startTime and endTime, and nothing here derives it from them, so
     * the caller must keep the three in step.
     */
    private long passTime;
    private String accuracy;
    /**
     * questionAmount is not tied to the size of topicPassCase. A count of 5 with 4 entries is kept
     * as is.
     */
    private int questionAmount;
    /**
     * The setter keeps the caller's list and the getter hands back that same list. Changes made to
     * it after setting show up in this object.
     */
    private ArrayList<ZhiPassCommitOption> topicPassCase;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getPassPrizeId() {
        return passPrizeId;
    }

    public void setPassPrizeId(String passPrizeId) {
        this.passPrizeId = passPrizeId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getPassTime() {
        return passTime;
    }

    public void setPassTime(long passTime) {
        this.passTime = passTime;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public int getQuestionAmount() {
        return questionAmount;
    }

    public void setQuestionAmount(int questionAmount) {
        this.questionAmount = questionAmount;
    }

    public ArrayList<ZhiPassCommitOption> getTopicPassCase() {
        return topicPassCase;
    }

    public void setTopicPassCase(ArrayList<ZhiPassCommitOption> topicPassCase) {
        this.topicPassCase = topicPassCase;
    }
}
