/*
 * Response bean for the area filter list: resultObject holds AreaInfoList rows, and each row
 * carries an area name, a dept id and a select flag the UI can toggle.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.bean.CategryBeanType;

import java.util.List;

/**
 * 地区列表（筛选用）
 */
public class AreaInfo extends BaseLibaryResp {
    public List<AreaInfoList> resultObject;

    public List<AreaInfoList> getResultObject() {
        return resultObject;
    }

    /**
     * Every area row reports isShortSep true and isProduct false. CategoryInfoBean reports false
     * for both.
     */
    public static class AreaInfoList implements CategryBeanType {
        @Override
        public boolean isShortSep() {
            return true;
        }

        @Override
        public boolean isProduct() {
            return false;
        }

        /**
         * Only select has a setter; areaName and deptId stay as loaded.
         */
        String areaName;
        boolean select;
        String deptId;

        public String getAreaName() {
            return areaName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getDeptId() {
            return deptId;
        }

    }
}
