/*
 * Response that adds a list of PaVoiceComment2 replies, kept in commentList2, to BaseListRsp.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class PaVoiceCommentList2Rsp extends BaseListRsp {
    private ArrayList<PaVoiceComment2> commentList2;

    /**
     * Named getCommentList, but it returns the commentList2 field, which setCommentList2 fills.
     */
    public ArrayList<PaVoiceComment2> getCommentList() {
        return commentList2;
    }

    public void setCommentList2(ArrayList<PaVoiceComment2> commentList2) {
        this.commentList2 = commentList2;
    }
}
