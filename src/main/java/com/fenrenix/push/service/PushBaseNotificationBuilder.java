package com.fenrenix.push.service;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.fenrenix.push.util.PushUtils;

/**
 * The look of push notifications. Apps extend it and pass it to PushManager.setNotificationBuilder;
 * the SDK then adds the sound/vibration defaults, the tap intent and any action buttons.
 */
public class PushBaseNotificationBuilder {
    public NotificationCompat.Builder build(Context context, String title, String content) {
        return new NotificationCompat.Builder(context, NotificationBuilderRegistry.CHANNEL_ID)
                .setSmallIcon(PushUtils.getNotifyIcon(context))
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
    }
}
