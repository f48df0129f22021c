/*
 * Response holding a two-level tree of replay types. A LiveType reuses its own class for its
 * children through typeLv2List, so the second level has the same shape as the first.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 回放分类（一级与二级）
 */
public class LiveTypeResp extends BaseListRsp {
    private ArrayList<LiveType> typeList;

    public ArrayList<LiveType> getTypeList() {
        return typeList;
    }

    public static class LiveType {
        /**
         * Child types of this entry; the getter returns the stored list itself.
         */
        private ArrayList<LiveType> typeLv2List;

        public ArrayList<LiveType> getTypeLv2List() {
            return typeLv2List;
        }
        String typeName;

        public String getTypeName() {
            return typeName;
        }

    }
}
