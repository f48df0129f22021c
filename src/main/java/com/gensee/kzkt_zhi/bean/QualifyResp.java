/*
 * Carries a list of DataBean entries in data on top of BaseListRsp from the common library, unlike
 * most sibling response classes here, which extend BaseZhiListRsp. Each DataBean is a flat set of
 * five int values and one string with getters and setters and no logic.
 */
package com.gensee.kzkt_zhi.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

public class QualifyResp extends BaseListRsp {


    /**
     * Stays null until setData is called, so callers should check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int codeBean;
        private int currentStar;
        private String danName;
        private int grade;
        /**
         * Stored as an int rather than a boolean, so any value, not just 0 or 1, passes through
         * unchanged; this class applies no meaning to it.
         */
        private int isLock;
        private int totalStar;

        public int getCodeBean() {
            return codeBean;
        }

        public void setCodeBean(int codeBean) {
            this.codeBean = codeBean;
        }

        public int getCurrentStar() {
            return currentStar;
        }

        public void setCurrentStar(int currentStar) {
            this.currentStar = currentStar;
        }

        public String getDanName() {
            return danName;
        }

        public void setDanName(String danName) {
            this.danName = danName;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        public int getTotalStar() {
            return totalStar;
        }

        public void setTotalStar(int totalStar) {
            this.totalStar = totalStar;
        }


    }



}
