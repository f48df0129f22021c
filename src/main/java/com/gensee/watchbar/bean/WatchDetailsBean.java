/*
 * Detail response for one item, bundling its recordings as PaVodParam, a comment flag and a
 * comment list, speaker info, an examine flag and a LiveInfoBean. Each PaVodParam in recordList
 * can be turned into an InitParam through its getVodParam.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.bean.voice.SpeakerInfoBean;

import java.util.ArrayList;

public class WatchDetailsBean extends BaseRspBean {
    private ArrayList<PaVodParam> recordList;
    /**
     * hasComment is an int while hasExamine is a String, so the two flags cannot be tested the
     * same way.
     */
    private int hasComment;
    private ArrayList<PaAlbumComment> comments;
    private SpeakerInfoBean speakerInfo;
    private String hasExamine;
    private LiveInfoBean liveInfo;

    public String getHasExamine() {
        return hasExamine;
    }

    public void setHasExamine(String hasExamine) {
        this.hasExamine = hasExamine;
    }

    public ArrayList<PaVodParam> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<PaVodParam> recordList) {
        this.recordList = recordList;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public ArrayList<PaAlbumComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<PaAlbumComment> comments) {
        this.comments = comments;
    }

    public SpeakerInfoBean getSpeakerInfo() {
        return speakerInfo;
    }

    public void setSpeakerInfo(SpeakerInfoBean speakerInfo) {
        this.speakerInfo = speakerInfo;
    }

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }
}
