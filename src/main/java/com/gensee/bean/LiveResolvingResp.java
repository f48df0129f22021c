/*
 * Holds one publishing-resolution choice: a display name, the width, the height in the hight
 * field, and the select flag; the setters only store values.
 */
package com.gensee.bean;

/**
 * 可选的发布分辨率：名称、宽高（hight 为高），select 为当前选中
 */
public class LiveResolvingResp {

    private String resolveName;
    private int width;
    /**
     * Spelled hight, and the getter and setter keep that spelling.
     */
    private int hight;
    private boolean select;

    public String getResolveName() {
        return resolveName;
    }

    public void setResolveName(String resolveName) {
        this.resolveName = resolveName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
