/*
 * Holds the score figures of a response, on top of whatever BaseRspBean1 carries. It has six int
 * score and count fields and a reward name, each exposed through a plain getter and setter with no
 * checks or derived values. Int fields left unset read as 0, and rewardName reads as null.
 */
package com.gensee.kzkt_res.bean.voice;

import com.gensee.commonlib.basebean.BaseRspBean1;

public class Album64ScoreRsp extends BaseRspBean1 {
    private int audioScore;
    private int rewardScore;
    /**
     * Unlike the other fields, rewardName has package access, so classes in this package can read
     * or write it without the accessors.
     */
    String rewardName;
    private int caseLiveScore;
    private int maxScore;
    private int maxLiveScore;
    private int scoreNum;

    public int getAudioScore() {
        return audioScore;
    }

    public void setAudioScore(int audioScore) {
        this.audioScore = audioScore;
    }

    public int getRewardScore() {
        return rewardScore;
    }

    public void setRewardScore(int rewardScore) {
        this.rewardScore = rewardScore;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getCaseLiveScore() {
        return caseLiveScore;
    }

    public void setCaseLiveScore(int caseLiveScore) {
        this.caseLiveScore = caseLiveScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getMaxLiveScore() {
        return maxLiveScore;
    }

    public void setMaxLiveScore(int maxLiveScore) {
        this.maxLiveScore = maxLiveScore;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }
}
