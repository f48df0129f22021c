/*
 * Plain holder that pairs a column's id and name with the list of CommodityBean entries shown
 * under it. The setter keeps the given list itself, not a copy, so later changes to that list show
 * through the getter.
 */
package com.gensee.kzkt_mall.bean;

import java.util.ArrayList;

/**
 * One column of the mall home with the commodities shown in it.
 */
public class MallColumnBean {
    private String columnId;
    private String columnName;
    private ArrayList<CommodityBean> columnCommodityList;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public ArrayList<CommodityBean> getColumnCommodityList() {
        return columnCommodityList;
    }

    public void setColumnCommodityList(ArrayList<CommodityBean> columnCommodityList) {
        this.columnCommodityList = columnCommodityList;
    }
}
