/*
 * Paging counts taken from a list response.
 */
package com.gensee.librarybar.pabean;

public class Pagination {
    public int pageNum;
    public int pageSize;
    public int total;

    public boolean isNoData() {
        return total == 0;
    }

    public boolean isHaveMoreData() {
        // More data remains while total exceeds pageNum times pageSize: pageNum 2, pageSize 10 and
        // total 25 give 25 > 20, which is true.
        return total > pageNum * pageSize;
    }

    @Override
    public String toString() {
        return "Pagination{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", total=" + total +
                '}';
    }
}
