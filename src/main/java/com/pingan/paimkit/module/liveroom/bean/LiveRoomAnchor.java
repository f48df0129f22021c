/*
 * Holds the profile strings for a live-room anchor and converts them to and from a JSON string.
 * encode writes every field under the keys held in the JSON_ constants. decode fills this same
 * instance from such a string and returns it, so a call like new LiveRoomAnchor().decode(s) yields
 * a populated object. The class is Serializable and is stored as a field of LiveRoomInfo.
 */
package com.pingan.paimkit.module.liveroom.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomAnchor implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;
    private String nickName;
    private String alumurl;
    private String critique;
    private String title;
    private String introduction;
    private String subScribers;

    /**
     * These key names are non-static final instance fields, so they are written into the
     * serialized form along with the data.
     */
    private final String JSON_USERNAME = "username";
    private final String JSON_NICKNAME = "nickname";
    private final String JSON_ALUMURL = "alumurl";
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
     * With org.json, putting a null value leaves the key out, so unset fields are missing from the
     * output rather than written as null. The method returns null only if a put throws
     * JSONException.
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

    /**
     * optString returns an empty string for a missing key, so after decoding, missing fields hold
     * "" rather than null. If the string is not valid JSON, the constructor throws before any
     * setter runs, the fields keep their old values, and this is still returned.
     */
    public LiveRoomAnchor decode(String anchorString) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(anchorString);
            setUsername(jsonObject.optString(JSON_USERNAME));
            setAlumurl(jsonObject.optString(JSON_ALUMURL));
            setCritique(jsonObject.optString(JSON_CRITIQUE));
            setIntroduction(jsonObject.optString(JSON_INTRODUCTION));
            setNickName(jsonObject.optString(JSON_NICKNAME));
            setTitle(jsonObject.optString(JSON_TITLE));
            setSubScribers(jsonObject.optString(JSON_SUBSCRIBERS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
