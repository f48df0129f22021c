/*
 * Response bean for one album's detail view. It groups the album record, its list of AudioBean
 * entries, the speaker's info, a list of comments and an int hasComment marker, next to whatever
 * BaseRspBean holds. Each part is its own field with a plain getter and setter, so any part that
 * was never set stays null.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.bean.voice.SpeakerInfoBean;

import java.util.ArrayList;

public class AlbumDetailsBean extends BaseRspBean {
    /**
     * 是否有评价
     */
    private int            hasComment;
    /**
     * 专辑详细信息
     */
    private AlbumBean albumInfo;
    /**
     * 专辑里的课程列表
     */
    private ArrayList<AudioBean> audiosList;
    /**
     * 主播详情
     */
    private SpeakerInfoBean      speakerInfo;

    /**
     * 专辑下的评论列表
     */
    private ArrayList<PaAlbumComment> comments;

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up through this bean.
     */
    public ArrayList<AudioBean> getAudiosList() {
        return audiosList;
    }

    public void setAudiosList(ArrayList<AudioBean> audiosList) {
        this.audiosList = audiosList;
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

    public AlbumBean getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumBean albumInfo) {
        this.albumInfo = albumInfo;
    }
}
