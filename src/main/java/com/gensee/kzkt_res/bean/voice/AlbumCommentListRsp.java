/*
 * Carries a list of PaAlbumComment entries alongside whatever BaseListRsp holds; list stays null
 * until setList is called.
 */
package com.gensee.kzkt_res.bean.voice;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 获取课程内评论
 */
public class AlbumCommentListRsp extends BaseListRsp {
    private ArrayList<PaAlbumComment> list;

    public ArrayList<PaAlbumComment> getList() {
        return list;
    }

    public void setList(ArrayList<PaAlbumComment> list) {
        this.list = list;
    }
}
