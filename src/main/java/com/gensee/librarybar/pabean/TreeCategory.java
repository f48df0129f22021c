/*
 * Three-level category tree response: resultObject lists top nodes, each with ChildsBeanX children
 * that in turn hold ChildsBean leaves. Every level has its own id, name and select flag. Each
 * setSelect changes only its own node, so parents and siblings must be updated by the caller.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 三级分类树
 */
public class TreeCategory extends BaseLibaryResp {
    List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        String categoryName;
        String categoryId;
        boolean select;

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCategoryId() {
            return categoryId;
        }

        /**
         * Reference field, so it is null when never filled; getChilds returns the list as stored,
         * and callers should check for null or empty before walking it.
         */
        List<ChildsBeanX> childs;

        public List<ChildsBeanX> getChilds() {
            return childs;
        }

        public static class ChildsBeanX {
            String categoryName;
            String categoryId;
            boolean select;

            public String getCategoryName() {
                return categoryName;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Same shape one level down; ChildsBean has no childs field, so the tree stops at
             * three levels.
             */
            List<ChildsBean> childs;

            public List<ChildsBean> getChilds() {
                return childs;
            }

            public static class ChildsBean {
                boolean select;
                String categoryId;
                String categoryName;

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public String getCategoryId() {
                    return categoryId;
                }

                public String getCategoryName() {
                    return categoryName;
                }

            }
        }
    }
}
