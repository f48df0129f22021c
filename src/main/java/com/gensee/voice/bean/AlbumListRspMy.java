/*
 * Response whose AlbumBean list lives in myAlbumList. Apart from that field name, it matches
 * AlbumListRsp.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class AlbumListRspMy extends BaseListRsp {

    private ArrayList<AlbumBean> myAlbumList;

    public ArrayList<AlbumBean> getMyAlbumList() {
        return myAlbumList;
    }

    public void setMyAlbumList(ArrayList<AlbumBean> myAlbumList) {
        this.myAlbumList = myAlbumList;
    }
}
