/*
 * Response holding one column's name, id and image in columnDTO. The nested DataBean is
 * Serializable, so it can be handed on in a Bundle without the enclosing response.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 猜你喜欢栏目
 */
public class LoveModuleResp extends BaseListRsp {
    private DataBean columnDTO;

    public DataBean getColumnDTO() {
        return columnDTO;
    }

    public static class DataBean implements Serializable {
        String columnName;
        String columnId;
        String columnImg;

        public String getColumnName() {
            return columnName;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getColumnImg() {
            return columnImg;
        }

    }
}
