/*
 * Response of the watch-details request made by OkShareReq.api76WatchDetails. It bundles a live
 * session's LiveInfoBean, speaker info, comments and recording list. Each PaVodParam in recordList
 * holds an encrypted URL, id and password that getVodParam decrypts. The LiveInfoBean likewise
 * yields join parameters through getLiveParam.
 */
package com.gensee.sharelib.bean;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.bean.voice.SpeakerInfoBean;

import java.util.ArrayList;

public class WatchDetailsBean extends BaseRspBean {

    /**
     * Kept as the int the server sends; nothing in this class interprets its value.
     */
    private int hasComment;
    private SpeakerInfoBean speakerInfo;
    private LiveInfoBean liveInfo;
    private ArrayList<PaAlbumComment> comments;
    /**
     * Each entry also inherits PlayBean's vod flag and local source value alongside its record
     * fields.
     */
    private ArrayList<PaVodParam> recordList;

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
