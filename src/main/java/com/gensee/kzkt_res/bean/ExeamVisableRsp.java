/*
 * Holds one page of an exam list: paging counters plus a list of ExamineListBean entries, each
 * describing one exam. The outer and nested classes are plain holders with no logic. Nothing here
 * keeps pageNum within totalPage, or the list length equal to totalCount, so callers get these
 * values exactly as they were set.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.List;

/**
 * 是否可以考试bean
 */
public class ExeamVisableRsp extends BaseRspBean {

    /**
     * Page index of this response; this class does not fix whether counting starts at 0 or 1.
     */
    private int pageNum;
    private int totalCount;
    private int totalPage;
    /**
     * Null until set, and the setter keeps the caller's list instance, so an unset list and an
     * empty page are different cases for a caller.
     */
    private List<ExamineListBean> examineList;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ExamineListBean> getExamineList() {
        return examineList;
    }

    public void setExamineList(List<ExamineListBean> examineList) {
        this.examineList = examineList;
    }

    /**
     * Static nested, so an instance needs no enclosing ExeamVisableRsp and can be created on its
     * own.
     */
    public static class ExamineListBean {

        /**
         * attendNum and userNums are separate ints, and no relation between them is enforced here.
         */
        private int attendNum;
        /**
         * A long rather than an int, so a large time value fits without overflow; the unit is not
         * fixed by this class.
         */
        private long dateEnd;
        private String examineId;
        private String examineImage;
        private String examineName;
        private String examineType;
        /**
         * status and examineType are free Strings rather than enums, so any value is kept as
         * given.
         */
        private String status;
        private int userNums;

        public int getAttendNum() {
            return attendNum;
        }

        public void setAttendNum(int attendNum) {
            this.attendNum = attendNum;
        }

        public long getDateEnd() {
            return dateEnd;
        }

        public void setDateEnd(long dateEnd) {
            this.dateEnd = dateEnd;
        }

        public String getExamineId() {
            return examineId;
        }

        public void setExamineId(String examineId) {
            this.examineId = examineId;
        }

        public String getExamineImage() {
            return examineImage;
        }

        public void setExamineImage(String examineImage) {
            this.examineImage = examineImage;
        }

        public String getExamineName() {
            return examineName;
        }

        public void setExamineName(String examineName) {
            this.examineName = examineName;
        }

        public String getExamineType() {
            return examineType;
        }

        public void setExamineType(String examineType) {
            this.examineType = examineType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getUserNums() {
            return userNums;
        }

        public void setUserNums(int userNums) {
            this.userNums = userNums;
        }
    }
}
