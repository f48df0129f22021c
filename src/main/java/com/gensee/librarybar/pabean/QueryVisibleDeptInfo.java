/*
 * Paged response of visible departments: resultObject holds a Pagination and ListBean rows, each
 * with a dept id, a dept name and a toggleable select flag.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 可见部门（分页）
 */
public class QueryVisibleDeptInfo extends BaseLibaryResp {
    VisibleDeptInfo resultObject;

    public VisibleDeptInfo getResultObject() {
        return resultObject;
    }

    public static class VisibleDeptInfo {
        Pagination pagination;
        List<ListBean> list;

        public Pagination getPagination() {
            return pagination;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            String deptId;
            String deptName;
            /**
             * Starts false for each row and is the only field that can change after loading;
             * deptId and deptName have getters only.
             */
            boolean select;

            public String getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

        }
    }
}
