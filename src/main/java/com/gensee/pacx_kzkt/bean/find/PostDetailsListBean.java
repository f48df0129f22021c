/*
 * Response wrapper whose only own field is one PaPostDetails object, despite the word list in its
 * name; it stays null when absent.
 */
package com.gensee.pacx_kzkt.bean.find;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * post details list
 */
public class PostDetailsListBean extends BaseRspBean1 {
    private PaPostDetails postDetail;

    public PaPostDetails getPostDetail() {
        return postDetail;
    }

    public void setPostDetail(PaPostDetails postDetail) {
        this.postDetail = postDetail;
    }
}
