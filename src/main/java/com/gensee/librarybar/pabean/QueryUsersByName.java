/*
 * Paged user search response: resultObject pairs a Pagination with AppUserVO entries, each holding
 * an id, a name, an avatar URL, a department name and a select flag.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 按姓名查询用户（分页）
 */
public class QueryUsersByName extends BaseLibaryResp {
    UsersByName resultObject;

    public UsersByName getResultObject() {
        return resultObject;
    }

    public static class UsersByName {
        Pagination pagination;
        List<AppUserVO> list;

        public Pagination getPagination() {
            return pagination;
        }

        public List<AppUserVO> getList() {
            return list;
        }

        public static class AppUserVO {
            String userId;
            String userName;
            /**
             * The only field with a setter; it starts false and holds whether this row is picked,
             * while the other fields stay as loaded.
             */
            boolean select;
            String headImgUrl;
            String deptName;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public String getDeptName() {
                return deptName;
            }

        }
    }
}
