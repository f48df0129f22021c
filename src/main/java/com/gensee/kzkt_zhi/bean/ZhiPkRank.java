/*
 * Describes one ranking row as a serializable bean: the person's names, department, dan name,
 * stars, experience, own-row marker and rank.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * One row of a ranking. isMyself is "Y" on the user's own row.
 */
public class ZhiPkRank implements Serializable {
    private String userName;
    private String nickname;
    private String deptName;
    private String danName;
    private int star;
    private int experience;
    /**
     * This is a String, not a boolean. Test it with "Y".equals(getIsMyself()), which also gives
     * false when the field is null.
     */
    private String isMyself;
    /**
     * The rank is carried on the row itself; nothing here ties it to where the row sits in a list.
     */
    private int rankingNum;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDanName() {
        return danName;
    }

    public void setDanName(String danName) {
        this.danName = danName;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getIsMyself() {
        return isMyself;
    }

    public void setIsMyself(String isMyself) {
        this.isMyself = isMyself;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }
}
