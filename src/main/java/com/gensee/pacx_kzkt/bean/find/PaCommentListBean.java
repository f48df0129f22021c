/*
 * List response for top-level post comments. commentList is null, not empty, until it is set.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.kzkt_res.bean.PaPostComment;
import java.util.ArrayList;

/**
 * 帖子的一级评论列表
 */
public class PaCommentListBean extends BaseListRsp {
    private ArrayList<PaPostComment> commentList;

    public ArrayList<PaPostComment> getCommentList() {
        return commentList;
    }
}
