/*
 * Response that adds a list of AudioSubjectBean entries to BaseListRsp. The list is null until
 * setAudiosSubjectList runs.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class AudiosSubjectListRsp extends BaseListRsp {

    private ArrayList<AudioSubjectBean> audiosSubjectList;

    public ArrayList<AudioSubjectBean> getAudiosSubjectList() {
        return audiosSubjectList;
    }

    public void setAudiosSubjectList(ArrayList<AudioSubjectBean> audiosSubjectList) {
        this.audiosSubjectList = audiosSubjectList;
    }
}
