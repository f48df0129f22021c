package com.fenrenix.push.service;

import android.content.Context;

/** Told before a pushed notification is shown; returning true means the app handled it and the SDK shows nothing. */
public interface PushNotificationListener {
    boolean onShow(Context context, String json);
}
