/*
 * List response for second-level comments, built from PaPostComment2. commentList is null, not
 * empty, until it is set.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.kzkt_res.bean.PaPostComment2;
import java.util.ArrayList;

/**
 * 帖子的二级评论列表
 */
public class PaCommentListBean2 extends BaseListRsp {
    private ArrayList<PaPostComment2> commentList;

    public ArrayList<PaPostComment2> getCommentList() {
        return commentList;
    }
}
