/*
 * Holds one page of discussion comments: resultObject pairs the list of comment beans with its
 * Pagination.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

public class DiscussList extends BaseLibaryResp {
    public DiscussListPage resultObject;

    public class DiscussListPage {
        public List<DiscussListBean> list;
        public Pagination pagination;
    }

    public class DiscussListBean {
        public String id; //评论 ID
        public String content; //评论内容
        public int likeNum; //点赞数
        public String isAgree; //操作人是否点赞

        public String discussionId;
        public String originalHeadUrl; //原始头像URL
        public String thumbnailHeadUrl; //缩略头像URL
        public String userName; //用户名

        /**
         * Returns true only when isAgree is exactly "Y". The method and the field share a name,
         * which Java allows.
         */
        public boolean isAgree() {
            return "Y".equals(isAgree);
        }
    }
}
