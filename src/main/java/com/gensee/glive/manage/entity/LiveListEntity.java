/*
 * Holds one page of live entries plus the server's page and item totals; each field is a plain
 * get/set, with no check tying totalPages or totalCounts to the list size.
 */
package com.gensee.glive.manage.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the site's live list with the paging totals.
 */
public class LiveListEntity extends BaseEntity {
    private int totalPages;
    private int totalCounts;
    /**
     * Starts as an empty list, so getList gives a list until setList is handed null.
     */
    private List<Live> list = new ArrayList<Live>();

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(int totalCounts) {
        this.totalCounts = totalCounts;
    }

    public List<Live> getList() {
        return list;
    }

    public void setList(List<Live> list) {
        this.list = list;
    }
}
