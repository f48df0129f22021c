/*
 * Holds a single RankInfo payload in data, alongside whatever BaseZhiListRsp carries. RankInfo is
 * a plain holder of one name string and three int values, each with a getter and setter and no
 * logic.
 */
package com.gensee.kzkt_zhi.bean;

public class MyQualifyResp extends BaseZhiListRsp {
    private RankInfo data;

    public RankInfo getData() {
        return data;
    }

    public void setData(RankInfo data) {
        this.data = data;
    }

    /**
     * Fields are package-private rather than private, so code in this package can read them
     * directly as well as through the getters; the int fields read 0 until set.
     */
    public static class RankInfo{

        String danName;
        int orgRanking;
        int star;
        int worldRanking;

        public String getDanName() {
            return danName;
        }

        public void setDanName(String danName) {
            this.danName = danName;
        }

        public int getOrgRanking() {
            return orgRanking;
        }

        public void setOrgRanking(int orgRanking) {
            this.orgRanking = orgRanking;
        }

        public int getWorldRanking() {
            return worldRanking;
        }

        public void setWorldRanking(int worldRanking) {
            this.worldRanking = worldRanking;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
