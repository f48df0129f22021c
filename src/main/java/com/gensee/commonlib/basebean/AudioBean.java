/*
 * Holds one audio item and the album it belongs to as plain fields, each with a getter and a
 * setter and no other logic. It implements Serializable, and every field is a primitive or a
 * String, so Java serialization can write an instance as it stands. Nothing here ties one field to
 * another. Setting an album field, a count or a time leaves the others unchanged.
 */
package com.gensee.commonlib.basebean;

import java.io.Serializable;

public class AudioBean implements Serializable {

    /**
     * Every field keeps its Java default (0, 0L, false or null) until its setter runs. No setter
     * in the class checks, trims or converts its argument, so the caller must supply valid values.
     */
    private int audiosLevel;
    private String source;
    private int audiosStatus;

    /**
     * listenNum, albumLimit and albumScoreNum are plain ints with no bounds; a negative value is
     * stored as given.
     */
    private int listenNum;
    private int albumLimit;
    private int albumScoreNum;

    /**
     * albumBuyOrNo and albumFreeOrNo are int flags rather than booleans. The class defines no
     * meaning for their values, so producer and consumer must agree on which numbers mean yes and
     * no.
     */
    private int albumBuyOrNo;
    private String albumUserId; //专辑人Id
    private int albumFreeOrNo;
    private String albumSpeaker;
    private String albumImgUrl;
    private String albumId;
    private String albumName;

    /**
     * audiosType is kept as a String, while most other type-like fields in these beans are ints.
     */
    private String audiosType;
    /**
     * audiosTotalTime is an int and audiosTime is a long. The class neither derives one from the
     * other nor records their units.
     */
    private int audiosTotalTime;
    private long audiosTime;
    private boolean playing; //true 播放状态
    /**
     * publishStatus, like audiosStatus and audiosLevel, is an int code whose values this class
     * does not define.
     */
    private int publishStatus;
    private String audiosId;
    private String audiosTitle;
    private String userName;
    private String audiosDesc;
    private int commentNum;
    private int upvoteNum; //点赞数量
    /**
     * isUpVote is an int flag, not a boolean, so its accessors are getIsUpVote and setIsUpVote
     * rather than the isX form used for playing.
     */
    private int isUpVote;
    /**
     * audiosCreatedDate is a long with no format applied here; callers convert it for display
     * themselves.
     */
    private long audiosCreatedDate;
    private String audiosImgUrl;

    public int getAudiosLevel() {
        return audiosLevel;
    }

    public void setAudiosLevel(int audiosLevel) {
        this.audiosLevel = audiosLevel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAudiosStatus() {
        return audiosStatus;
    }

    public void setAudiosStatus(int audiosStatus) {
        this.audiosStatus = audiosStatus;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getAlbumLimit() {
        return albumLimit;
    }

    public void setAlbumLimit(int albumLimit) {
        this.albumLimit = albumLimit;
    }

    public int getAlbumScoreNum() {
        return albumScoreNum;
    }

    public void setAlbumScoreNum(int albumScoreNum) {
        this.albumScoreNum = albumScoreNum;
    }

    public int getAlbumBuyOrNo() {
        return albumBuyOrNo;
    }

    public void setAlbumBuyOrNo(int albumBuyOrNo) {
        this.albumBuyOrNo = albumBuyOrNo;
    }

    public String getAlbumUserId() {
        return albumUserId;
    }

    public void setAlbumUserId(String albumUserId) {
        this.albumUserId = albumUserId;
    }

    public int getAlbumFreeOrNo() {
        return albumFreeOrNo;
    }

    public void setAlbumFreeOrNo(int albumFreeOrNo) {
        this.albumFreeOrNo = albumFreeOrNo;
    }

    public String getAlbumSpeaker() {
        return albumSpeaker;
    }

    public void setAlbumSpeaker(String albumSpeaker) {
        this.albumSpeaker = albumSpeaker;
    }

    public String getAlbumImgUrl() {
        return albumImgUrl;
    }

    public void setAlbumImgUrl(String albumImgUrl) {
        this.albumImgUrl = albumImgUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAudiosTotalTime() {
        return audiosTotalTime;
    }

    public void setAudiosTotalTime(int audiosTotalTime) {
        this.audiosTotalTime = audiosTotalTime;
    }

    public long getAudiosTime() {
        return audiosTime;
    }

    public void setAudiosTime(long audiosTime) {
        this.audiosTime = audiosTime;
    }

    public String getAudiosType() {
        return audiosType;
    }

    public void setAudiosType(String audiosType) {
        this.audiosType = audiosType;
    }

    /**
     * playing is the only boolean field, so its getter follows the JavaBean isX naming.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getAudiosId() {
        return audiosId;
    }

    public void setAudiosId(String audiosId) {
        this.audiosId = audiosId;
    }

    public String getAudiosTitle() {
        return audiosTitle;
    }

    public void setAudiosTitle(String audiosTitle) {
        this.audiosTitle = audiosTitle;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAudiosDesc() {
        return audiosDesc;
    }

    public void setAudiosDesc(String audiosDesc) {
        this.audiosDesc = audiosDesc;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public long getAudiosCreatedDate() {
        return audiosCreatedDate;
    }

    public void setAudiosCreatedDate(long audiosCreatedDate) {
        this.audiosCreatedDate = audiosCreatedDate;
    }

    public String getAudiosImgUrl() {
        return audiosImgUrl;
    }

    public void setAudiosImgUrl(String audiosImgUrl) {
        this.audiosImgUrl = audiosImgUrl;
    }

    /**
     * Returns the raw int as stored. Any non-zero test belongs to the caller.
     */
    public int getIsUpVote() {
        return isUpVote;
    }

    public void setIsUpVote(int isUpVote) {
        this.isUpVote = isUpVote;
    }
}
