package com.fenrenix.push.entity;

import org.json.JSONObject;

import java.io.Serializable;

/** A message shown on the lock screen (ScreenNoticeAct): its package and the message JSON. */
public class NoticeModel implements Serializable {
    public final String packageName;
    public final String message;
    public final String title;
    public final String content;
    public int notifyId;

    public NoticeModel(String packageName, JSONObject json) {
        this.packageName = packageName;
        this.message = json.toString();
        this.title = json.optString("title");
        this.content = json.optString("content");
    }
}
