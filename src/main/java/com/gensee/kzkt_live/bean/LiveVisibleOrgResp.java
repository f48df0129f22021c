/*
 * Holds one page of organisations from the visible-organisation request as a list of DeptList
 * entries, each pairing an id and a name with a select flag, while the paging fields come from
 * BaseListRsp.
 */
package com.gensee.kzkt_live.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.List;

/**
 * 可见机构（/live/liveVisibleOrg），分页。
 */
public class LiveVisibleOrgResp extends BaseListRsp {

    /**
     * Null until a list is set, so a page with no list must be checked before iterating.
     */
    private List<DeptList> deptList;

    public List<DeptList> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<DeptList> deptList) {
        this.deptList = deptList;
    }

    /** 机构 */
    public static class DeptList implements Serializable {
        private String deptId;
        private String deptName;
        /**
         * Starts false for each entry unless the response or a caller sets it.
         */
        private boolean select;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }

}
