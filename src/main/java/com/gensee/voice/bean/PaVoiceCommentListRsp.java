/*
 * Response that adds a list of top-level PaVoiceComment entries, kept in commentList, to
 * BaseListRsp.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class PaVoiceCommentListRsp extends BaseListRsp {
    private ArrayList<PaVoiceComment> commentList;

    public ArrayList<PaVoiceComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<PaVoiceComment> commentList) {
        this.commentList = commentList;
    }
}
