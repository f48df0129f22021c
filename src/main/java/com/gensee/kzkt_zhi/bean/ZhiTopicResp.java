/*
 * Extends BaseZhiListRsp with an ArrayList of ZhiTopic in data and four string fields, two named
 * for the user and two prefixed other or orther, each with a getter and setter.
 */
package com.gensee.kzkt_zhi.bean;

import java.util.ArrayList;

public class ZhiTopicResp extends BaseZhiListRsp {

    private ArrayList<ZhiTopic> data;

    private String headUrl;
    private String otherHeadUrl;
    /**
     * nickName and ortherNikeName are public while the other fields are private, so they can be
     * read or changed directly without the accessors; the getters return whatever was last written
     * either way.
     */
    public  String nickName;
    public  String ortherNikeName;

    public ArrayList<ZhiTopic> getData() {
        return data;
    }

    public void setData(ArrayList<ZhiTopic> data) {
        this.data = data;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getOtherHeadUrl() {
        return otherHeadUrl;
    }

    public void setOtherHeadUrl(String otherHeadUrl) {
        this.otherHeadUrl = otherHeadUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrtherNikeName() {
        return ortherNikeName;
    }

    public void setOrtherNikeName(String ortherNikeName) {
        this.ortherNikeName = ortherNikeName;
    }
}
