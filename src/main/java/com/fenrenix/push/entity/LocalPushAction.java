package com.fenrenix.push.entity;

/** What tapping a local push does: open the app, open the "url" parameter, or send the CLICK broadcast. */
public enum LocalPushAction {
    OPEN_APP, OPEN_URL, BROADCAST
}
