/*
 * A serializable album record that holds identity, name and image URL, two category levels,
 * several counts, a score, flag-like ints, a speaker and two dates. Every field has a plain getter
 * and setter with no checks and no derived values, so what a setter is given is what the getter
 * returns. Ints, the float and the long start at zero, and Strings start at null, until a setter
 * runs. The class implements Serializable but declares no serialVersionUID, so the runtime derives
 * one from the class shape, and adding or removing a field changes it.
 */
package com.gensee.voice.bean;

import java.io.Serializable;

public class AlbumBean implements Serializable {


    /**
     * The album's id is kept as a String and is never parsed or checked here.
     */
    private String albumId;
    private String albumName;
    private String albumImgUrl;
    /**
     * The first-level category id and name sit next to the second-level pair below. All four are
     * set on their own, so nothing here keeps an id and its name in step.
     */
    private String classifyLv1Id;
    private String classifyLv1Name;
    private String classifyLv2Id;
    private String classifyLv2Name;
    private int audiosNum;

    private String userId;
    private String albumDescription;
    /**
     * The only float field in this class. It is stored as given, with no range enforced.
     */
    private float albumScore;
    private int audiosLevel;
    private int upvoteNum;
    private int playNum;
    private int scoreUserNum;
    /**
     * Held as a plain int. No values are defined or checked here.
     */
    private int saleCode;
    /**
     * The created date is kept as a String, while updateDate below is a long, so the two are read
     * and compared differently.
     */
    private String createdDate;


    public int getAudiosLevel() {
        return audiosLevel;
    }

    public void setAudiosLevel(int audiosLevel) {
        this.audiosLevel = audiosLevel;
    }

    public String getAlbumDescription() {
        return albumDescription;
    }

    public void setAlbumDescription(String albumDescription) {
        this.albumDescription = albumDescription;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public float getAlbumScore() {
        return albumScore;
    }

    public void setAlbumScore(float albumScore) {
        this.albumScore = albumScore;
    }

    public int getScoreUserNum() {
        return scoreUserNum;
    }

    public void setScoreUserNum(int scoreUserNum) {
        this.scoreUserNum = scoreUserNum;
    }

    public int getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(int saleCode) {
        this.saleCode = saleCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * albumDesc is a separate field from albumDescription, with its own getter and setter. Setting
     * one leaves the other unchanged.
     */
    private String albumDesc;
    private int audibility;
    /**
     * scoreNum is separate from scoreUserNum above. Each keeps its own value.
     */
    private int scoreNum;
    /**
     * buyOrNo and freeOrNo further down are plain ints. This class does not restrict them to any
     * set of values.
     */
    private int buyOrNo;

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public int getAudibility() {
        return audibility;
    }

    public void setAudibility(int audibility) {
        this.audibility = audibility;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getBuyOrNo() {
        return buyOrNo;
    }

    public void setBuyOrNo(int buyOrNo) {
        this.buyOrNo = buyOrNo;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Declared after its accessors, which Java allows. It is a long, unlike the String
     * createdDate.
     */
    private long updateDate;

    public int getAlbumHits() {
        return albumHits;
    }

    public void setAlbumHits(int albumHits) {
        this.albumHits = albumHits;
    }

    /**
     * albumHits is stored apart from playNum, so each must be set on its own.
     */
    private int albumHits;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    private int freeOrNo;

    public int getFreeOrNo() {
        return freeOrNo;
    }

    public void setFreeOrNo(int freeOrNo) {
        this.freeOrNo = freeOrNo;
    }

    private String speaker;

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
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

    public String getAlbumImgUrl() {
        return albumImgUrl;
    }

    public void setAlbumImgUrl(String albumImgUrl) {
        this.albumImgUrl = albumImgUrl;
    }

    public String getClassifyLv1Id() {
        return classifyLv1Id;
    }

    public void setClassifyLv1Id(String classifyLv1Id) {
        this.classifyLv1Id = classifyLv1Id;
    }

    public String getClassifyLv1Name() {
        return classifyLv1Name;
    }

    public void setClassifyLv1Name(String classifyLv1Name) {
        this.classifyLv1Name = classifyLv1Name;
    }

    public String getClassifyLv2Id() {
        return classifyLv2Id;
    }

    public void setClassifyLv2Id(String classifyLv2Id) {
        this.classifyLv2Id = classifyLv2Id;
    }

    public String getClassifyLv2Name() {
        return classifyLv2Name;
    }

    public void setClassifyLv2Name(String classifyLv2Name) {
        this.classifyLv2Name = classifyLv2Name;
    }


    public int getAudiosNum() {
        return audiosNum;
    }

    public void setAudiosNum(int audiosNum) {
        this.audiosNum = audiosNum;
    }
}
