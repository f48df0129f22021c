/*
 * One page of columns. getColumnList returns the stored list itself, which is null until filled.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 栏目列表一页，totalCount 来自 BaseListRsp。
 */
public class ColumnListRsp extends BaseListRsp {
    private ArrayList<ColumnBean> columnList;

    public ArrayList<ColumnBean> getColumnList() {
        return columnList;
    }
}
