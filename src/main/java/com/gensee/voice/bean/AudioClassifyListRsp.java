/*
 * Response that adds a list of AudioClassify entries to BaseListRsp.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.kzkt_res.bean.voice.AudioClassify;

import java.util.ArrayList;

public class AudioClassifyListRsp extends BaseListRsp {

    private ArrayList<AudioClassify> audiosClassifyList;

    /**
     * The accessors are named for audiosArrayList, but both read and write the audiosClassifyList
     * field.
     */
    public ArrayList<AudioClassify> getAudiosArrayList() {
        return audiosClassifyList;
    }

    public void setAudiosArrayList(ArrayList<AudioClassify> audiosArrayList) {
        this.audiosClassifyList = audiosArrayList;
    }
}
