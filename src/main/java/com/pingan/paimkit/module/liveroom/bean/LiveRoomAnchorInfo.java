/*
 * Holds the same anchor profile fields as LiveRoomAnchor and offers the same encode and decode
 * pair. It reads and writes a different JSON shape, with camel-case keys userName and nickName and
 * the key albumUrl. decode also trims every value. No serialVersionUID is declared, so Java
 * serialization derives one from the class structure. decode fills this instance in place and
 * returns it for chaining.
 */
package com.pingan.paimkit.module.liveroom.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomAnchorInfo implements Serializable {
    private String username;
    private String nickName;
    private String alumurl;
    private String critique;
    private String title;
    private String introduction;
    private String subScribers;

    /**
     * These keys differ from LiveRoomAnchor's "username", "nickname" and "alumurl". A JSON string
     * written by one class therefore leaves those three fields empty when the other class decodes
     * it.
     */
    private final String JSON_USERNAME = "userName";
    private final String JSON_NICKNAME = "nickName";
    private final String JSON_ALUMURL = "albumUrl";
    private final String JSON_CRITIQUE = "critique";
    private final String JSON_TITLE = "title";
    private final String JSON_INTRODUCTION = "introduction";
    private final String JSON_SUBSCRIBERS = "subScribers";

    public String getAlumurl() {
        return alumurl;
    }

    public void setAlumurl(String alumurl) {
        this.alumurl = alumurl;
    }

    public String getCritique() {
        return critique;
    }

    public void setCritique(String critique) {
        this.critique = critique;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSubScribers() {
        return subScribers;
    }

    public void setSubScribers(String subScribers) {
        this.subScribers = subScribers;
    }

    /**
     * Keys whose getter returns null are left out of the output, because JSONObject.put removes
     * the key for a null value. The method returns null only when JSONException is thrown.
     */
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_USERNAME, getUsername());
            jsonObject.put(JSON_ALUMURL, getAlumurl());
            jsonObject.put(JSON_CRITIQUE, getCritique());
            jsonObject.put(JSON_INTRODUCTION, getIntroduction());
            jsonObject.put(JSON_NICKNAME, getNickName());
            jsonObject.put(JSON_TITLE, getTitle());
            jsonObject.put(JSON_SUBSCRIBERS, getSubScribers());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    public LiveRoomAnchorInfo decode(String anchorString) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(anchorString);
            // optString never returns null, so trim is always safe here. A missing key becomes "",
            // and a value of "  Bob " is stored as "Bob".
            setUsername(jsonObject.optString(JSON_USERNAME).trim());
            setAlumurl(jsonObject.optString(JSON_ALUMURL).trim());
            setCritique(jsonObject.optString(JSON_CRITIQUE).trim());
            setIntroduction(jsonObject.optString(JSON_INTRODUCTION).trim());
            setNickName(jsonObject.optString(JSON_NICKNAME).trim());
            setTitle(jsonObject.optString(JSON_TITLE).trim());
            setSubScribers(jsonObject.optString(JSON_SUBSCRIBERS).trim());
        } catch (JSONException e) {
            // If the input is malformed, the JSONObject constructor throws before any setter, so
            // every field keeps its previous value.
            e.printStackTrace();
        }
        return this;
    }
}
