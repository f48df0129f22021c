/*
 * Response that adds a list of AlbumBean entries, kept in configList, to whatever BaseListRsp
 * carries.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class AlbumBannerListRsp extends BaseListRsp {

    private ArrayList<AlbumBean> configList;

    public ArrayList<AlbumBean> getConfigList() {
        return configList;
    }

    public void setConfigList(ArrayList<AlbumBean> configList) {
        this.configList = configList;
    }
}
