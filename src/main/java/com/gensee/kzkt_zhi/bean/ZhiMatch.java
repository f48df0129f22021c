/*
 * Holds one contest as a serializable bean. Every getter returns its field and every setter stores
 * the value as given, with no checks, so the caller must fill consistent values.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * One contest: name, image, rule text, the period it is open (millisecond timestamps), the 码豆 it
 * costs or gives (codeBean) and its type (matchType: 0 level contest, 1 random PK, 2 invited PK, 3
 * ranked season).
 */
public class ZhiMatch implements Serializable {
    private String contestId;
    private String contestName;
    private String contestImage;
    private String contestRule;
    /**
     * startTime and endTime are independent longs; nothing here checks that the start comes before
     * the end or that a contest is still open.
     */
    private long startTime;
    private long endTime;
    private int codeBean;
    /**
     * matchType is a bare int, so values outside 0 to 3 are kept as given. The default 0 reads as
     * a level contest until a setter runs.
     */
    private int matchType;

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getContestImage() {
        return contestImage;
    }

    public void setContestImage(String contestImage) {
        this.contestImage = contestImage;
    }

    public String getContestRule() {
        return contestRule;
    }

    public void setContestRule(String contestRule) {
        this.contestRule = contestRule;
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

    public int getCodeBean() {
        return codeBean;
    }

    public void setCodeBean(int codeBean) {
        this.codeBean = codeBean;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }
}
