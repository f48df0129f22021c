/*
 * Response that holds a list of AudioClassify2 entries in audiosClassifyList. The field name
 * matches AudioClassifyListRsp, but the element type differs.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.kzkt_res.bean.voice.AudioClassify2;

import java.util.ArrayList;

public class AudioClassifyLv2ListRsp extends BaseListRsp {
    private ArrayList<AudioClassify2> audiosClassifyList;

    public ArrayList<AudioClassify2> getAudiosClassifyList() {
        return audiosClassifyList;
    }

    public void setAudiosClassifyList(ArrayList<AudioClassify2> audiosClassifyList) {
        this.audiosClassifyList = audiosClassifyList;
    }
}
