/*
 * Holds one page of knowledge items. Each item has an id, name, cover thumbnail, introduction, a
 * type code, three counts and an operation status. The helpers mirror KuBaFocus.FocusEventVO: they
 * test type with the literal first, so a null type never throws, and they build count labels whose
 * prefix depends on type. This class has no isNormalType.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.PaTextUtil;

import java.util.List;

public class KuBaKnowledgeResp extends BaseLibaryResp {
    public KuBaKnowledge resultObject;

    public class KuBaKnowledge {
        public List<KuBaKnowledgeBean> list;
        public Pagination pagination;
    }

    public class KuBaKnowledgeBean {
        public String id;
        public String name;
        public String thumbnailCoverUrl;
        public String introduction;
        /**
         * 1.专题 2.讨论 3.经验
         */
        public String type;
        public int focusNum;
        public int browseNum;
        public int operateNum;

        //用户是否关注
        public String operateStatus;
        public String getOperateStatus() {
            return operateStatus;
        }

        public void setOperateStatus(String operateStatus) {
            this.operateStatus = operateStatus;
        }

        /**
         * Returns "专题" for "1" and "讨论" for "2". It returns an empty string for "3", for null and
         * for anything else.
         */
        public String getTypeString() {
            if ("1".equals(type)) {
                return "专题";
            } else if ("2".equals(type)) {
                return "讨论";
            } else if ("3".equals(type)) {
                return "";
            } else {
                return "";
            }
        }

        public boolean isExpType() {
            return "3".equals(type);
        }

        public boolean isTopicType() {
            return "1".equals(type);
        }

        public boolean isDiscussType() {
            return "2".equals(type);
        }

        /**
         * True only for the exact string "Y".
         */
        public boolean isOperated() {
            return "Y".equals(operateStatus);
        }

        /**
         * For type "2" with focusNum 7 this gives "关注" plus getFormatTotal(7). An unknown type
         * gives "" and skips formatting.
         */
        public String getFormatFocusNum() {
            if ("1".equals(type) || "2".equals(type)) {
                return "关注" + PaTextUtil.getFormatTotal(focusNum);
            } else if ("3".equals(type)) {
                return "赞同" + PaTextUtil.getFormatTotal(focusNum);
            } else {
                return "";
            }
        }

        public String getFormatOperateNum() {
            if ("1".equals(type)) {
                return "跟帖" + PaTextUtil.getFormatTotal(operateNum);
            } else if ("2".equals(type)) {
                return "讨论" + PaTextUtil.getFormatTotal(operateNum);
            } else if ("3".equals(type)) {
                return "评论" + PaTextUtil.getFormatTotal(operateNum);
            } else {
                return "";
            }
        }

        /**
         * Unlike the other two labels, this one does not depend on type.
         */
        public String getFormatBrowseNum() {
            return "浏览" + PaTextUtil.getFormatTotal(browseNum);
        }
    }
}
