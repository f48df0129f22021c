/*
 * Response that adds a list of AlbumBean entries, kept in albumList, to whatever BaseListRsp
 * holds.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class AlbumListRsp extends BaseListRsp {

    private ArrayList<AlbumBean> albumList;
    public ArrayList<AlbumBean> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<AlbumBean> albumList) {
        this.albumList = albumList;
    }
}
