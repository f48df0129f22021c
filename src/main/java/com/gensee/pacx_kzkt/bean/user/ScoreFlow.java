/*
 * A read-only score entry with getters only. actionTime can be compared directly as milliseconds
 * or passed to java.util.Date.
 */
package com.gensee.pacx_kzkt.bean.user;

import java.io.Serializable;

/**
 * 一条积分(豆子)流水
 */
public class ScoreFlow implements Serializable {
    private String actionName;
    private int actionScore;
    /** 毫秒时间戳 */
    private long actionTime;

    public String getActionName() {
        return actionName;
    }

    public int getActionScore() {
        return actionScore;
    }

    public long getActionTime() {
        return actionTime;
    }
}
