/*
 * Holds one column's id, name, image address and album list, readable only through getters.
 * getColumnAlbumList hands back the stored list itself, so changes to it show here.
 */
package com.gensee.voice.bean;

import java.util.ArrayList;

/**
 * 听吧首页的一个栏目（audioColumn/queryColumnList）：名称、封面和其下的专辑（首页最多显示 6 个）。
 */
public class ColumnBean {
    private String columnId;
    private String columnName;
    private String columnImgUrl;
    private ArrayList<AlbumBean> columnAlbumList;

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnImgUrl() {
        return columnImgUrl;
    }

    public ArrayList<AlbumBean> getColumnAlbumList() {
        return columnAlbumList;
    }
}
