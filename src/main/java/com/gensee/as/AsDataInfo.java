/*
 * Holds one outgoing screen-share frame (pixel bytes, width, height and format code); update
 * replaces all four at once and keeps the caller's byte array by reference.
 */
package com.gensee.as;

import com.gensee.utils.GenseeLog;

public class AsDataInfo {
    public int format; // 数据格式
    public int width; // 数据宽度
    public int height; // 高度
    public byte[] data; // 数据

    public AsDataInfo(int width, int height, byte[] data, int fomat) {
        update(width, height, data, fomat);

    }

    public void update(int width, int height, byte[] data, int fomat) {
        this.width = width;
        this.height = height;
        this.data = data;
        GenseeLog.d("AsDataInfo ", "update"+data);
        this.format = fomat;
    }

}
