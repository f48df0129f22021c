/*
 * List response of PaPost items. PaPost is found in this same package because it is not imported.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseListRsp;
import java.util.ArrayList;

/**
 * 帖子列表(帖子列表、搜索、我的评论/收藏)
 */
public class PostListBean extends BaseListRsp {
    private ArrayList<PaPost> postsList;

    public ArrayList<PaPost> getPostsList() {
        return postsList;
    }
}
