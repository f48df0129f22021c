/*
 * The single shared instance holds the current notification builder and a map from view keys to
 * Activity classes. showNotification ensures the channel exists and wraps the caller's intent as a
 * service or broadcast PendingIntent. It then lets the builder style the notification, adds
 * buttons from the app's interactive config and posts it. A new builder takes effect on the next
 * show.
 */
package com.fenrenix.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shows the SDK's notifications with the app's builder; keeps the app's custom views (ex "view" key to Activity). */
public final class NotificationBuilderRegistry {
    static final String CHANNEL_ID = "mpush_channel";
    private static final NotificationBuilderRegistry instance = new NotificationBuilderRegistry();
    /**
     * Volatile, so a builder set on one thread is seen by a show running on another.
     */
    private volatile PushBaseNotificationBuilder builder = new PushBaseNotificationBuilder();
    private final Map<String, Class> customViews = new HashMap<String, Class>();

    public static NotificationBuilderRegistry getInstance() {
        return instance;
    }

    public void setBuilder(Context context, PushBaseNotificationBuilder builder) {
        this.builder = builder;
    }

    public synchronized void setCustomViews(Map<String, Class> views) {
        // The map is replaced, not merged; passing null clears every view.
        customViews.clear();
        if (views != null) customViews.putAll(views);
    }

    synchronized Class getCustomView(String key) {
        return customViews.get(key);
    }

    /**
     * A tap delivers clickIntent: to its service when it names a component (LocalService), else
     * as a broadcast. When ex has an "action_id" listed in res/xml/interactive_action_text_config,
     * each of its texts becomes a button that broadcasts INTERACTIVE with the message and the text.
     */
    public void showNotification(Context context, String title, String content, Map<String, String> ex,
                                 String tag, int defaults, Intent clickIntent, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every show is harmless, because creating an existing channel
            // id again leaves its user-visible settings in place.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The request code is notifyId with FLAG_UPDATE_CURRENT, so a later notification with the
        // same id replaces the extras of the earlier tap intent.
        PendingIntent tap = clickIntent.getComponent() != null
                ? PendingIntent.getService(context, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(context, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder b = builder.build(context, title, content).setDefaults(defaults).setContentIntent(tap);
        // The config is loaded only when ex is present. A missing action_id looks up a null key,
        // which yields no texts and so no buttons.
        HashMap<String, ArrayList<String>> config = ex == null ? null : PushUtils.loadInteractiveActionTexts(context);
        List<String> texts = config == null ? null : config.get(ex.get("action_id"));
        for (int i = 0; texts != null && i < texts.size(); i++) {
            Intent action = new Intent("android.mpushservice.notification.action.INTERACTIVE")
                    .setPackage(context.getPackageName())
                    .putExtra("message_string", clickIntent.getStringExtra("message_string"))
                    .putExtra("action_text", texts.get(i))
                    .putExtra("notifyId", notifyId);
            // Request codes notifyId*10+i+1 keep each button's PendingIntent apart from the tap's
            // and from each other; for example, id 7 with three texts gives 71, 72 and 73.
            b.addAction(0, texts.get(i), PendingIntent.getBroadcast(context, notifyId * 10 + i + 1, action,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // With a non-null tag, the same id under different tags shows as separate notifications.
        nm.notify(tag, notifyId, b.build());
    }
}
