package com.fenrenix.push.net;

/** Outcome of a setting sent to the push gateway (tags, alias, ignore, no-push styles). */
public interface CustomerPushSetCallback {
    void onResult(boolean success, String msg);
}
