/*
 * Holds one page of focus events. Each event describes an item whose type is "1", "2" or "3",
 * together with who acted on it and when. The display helpers branch on type: each known code
 * picks its own Chinese prefix for a count, and any other code gives an empty string. Only the
 * browse label ignores type.
 */
package com.gensee.librarybar.pabean;

import com.gensee.librarybar.httputils.PaTextUtil;

import java.util.List;

public class KuBaFocus extends BaseLibaryResp{

    public FocusEventPageData resultObject;

    public class FocusEventPageData {
        public List<FocusEventVO> list;
        public Pagination pagination;
    }

    public class FocusEventVO {

        public String id;
        public String name;
        public String thumbnailCoverUrl;
        public String type;
        public String introduction;
        public int focusNum;
        public int browseNum;
        public int operateNum;
        public String userId; //事件参与人
        public String userName; //参与人名
        public String headUrl; //头像
        public String operateStatus; //用户是否关注
        /**
         * A boxed Long, so it can be null, unlike the int counters, which default to 0.
         */
        public Long dateCreated; //订阅时间
        public String triggerContent; //订阅操作

        public boolean isOperated() {
            return "Y".equals(operateStatus);
        }

        /**
         * Calls equals on type itself, so type must be non-null here. The other checks put the
         * literal first and simply return false for null.
         */
        public boolean isNormalType() {
            //1.专题 2.讨论 3.经验
            return type.equals("1") || type.equals("2") || type.equals("3");
        }

        public boolean isTopicType() {
            return "1".equals(type);
        }

        public boolean isDiscussType() {
            return "2".equals(type);
        }

        public boolean isExpType() {
            return "3".equals(type);
        }


        /**
         * Only "1" and "2" produce a label; "3" and every other value give an empty string.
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

        /**
         * Example: type "3" with focusNum 12 gives "赞同" followed by getFormatTotal(12). Type "1"
         * or "2" would use "关注" instead.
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

        /**
         * Picks the prefix by type: "1" gives 跟帖, "2" gives 讨论 and "3" gives 评论. Any other value
         * returns "" without formatting operateNum.
         */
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

        public String getFormatBrowseNum() {
            return "浏览" + PaTextUtil.getFormatTotal(browseNum);
        }

    }
}
