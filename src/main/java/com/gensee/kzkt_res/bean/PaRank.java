/*
 * One leaderboard row: the user's id and name, their department, experience points, and a numeric
 * level with its display name, all read-only once parsed.
 */
package com.gensee.kzkt_res.bean;

/**
 * 排行榜中的一项
 */
public class PaRank {
    private String userId;
    private String userName;
    private String depName;
    private int userExp;
    /**
     * userLevel is the number; userLevelName is the text shown for it.
     */
    private int userLevel;
    private String userLevelName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepName() {
        return depName;
    }

    public int getUserExp() {
        return userExp;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserLevelName() {
        return userLevelName;
    }
}
