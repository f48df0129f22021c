/*
 * Response that adds a list of AudioBean entries, kept in audiosList, to BaseListRsp. The getter
 * returns that same list object.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class AudioListRsp extends BaseListRsp {
    private ArrayList<AudioBean> audiosList;

    public ArrayList<AudioBean> getAudiosList() {
        return audiosList;
    }

    public void setAudiosList(ArrayList<AudioBean> audiosList) {
        this.audiosList = audiosList;
    }
}
