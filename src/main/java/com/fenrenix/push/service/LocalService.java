/*
 * Chooses a handler from the service-cmd extra. Pushed messages pass TagManager blocking and the
 * listeners before a notification is shown; local pushes are shown directly. Every notification's
 * tap intent points back at this service with cmd "click", so taps come back here. One notify id
 * from PushUtils.timeSeed links a notification, its PendingIntents and its SHOW/CLICK broadcasts.
 */
package com.fenrenix.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrenix.push.core.TagManager;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.util.AppUtils2;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in the app process and delivers to the app what PushService receives ("push-msg"), fired
 * local pushes ("local-push") and notification taps ("click"). A message is JSON
 * {title, content, ex:{...}}; message_string of every broadcast is that JSON text.
 */
public class LocalService extends Service {
    private static final String TAG = "com.fenrenix.push.service.LocalService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown cmd matches no branch, so the call does nothing. message is
        // read only when cmd was found, which avoids dereferencing a null intent.
        String cmd = intent == null ? null : intent.getStringExtra("service-cmd");
        String message = cmd == null ? null : intent.getStringExtra("message_string");
        try {
            if ("push-msg".equals(cmd)) {
                // A missing msg_type reads as 0.
                onPush(intent.getIntExtra("msg_type", 0), message);
            } else if ("local-push".equals(cmd)) {
                onLocalPush(intent);
            } else if ("click".equals(cmd)) {
                onClick(intent, message);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "bad push message: " + message);
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless new
        // starts are pending.
        return START_NOT_STICKY;
    }

    /**
     * MESSAGE (pass-through) goes to the receiver listeners, and unless one consumed it, to the
     * app's receivers as android.mpushservice.action.media.MESSAGE. NOTICE is shown as a
     * notification (unless a notification listener took it or no-disturb is on), announced by
     * the SHOW broadcast and put on the lock screen. Blocked messages (TagManager) are dropped.
     */
    private void onPush(int type, String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        String title = json.optString("title");
        String content = json.optString("content");
        JSONObject exJson = json.optJSONObject("ex");
        // An absent or non-object ex gives an empty map, so isBlocked and the listeners never get
        // null.
        HashMap<String, String> ex = exJson == null ? new HashMap<String, String>() : PushUtils.parseJsonToMap(exJson.toString());
        // Blocking is checked before any listener, so blocked messages reach neither listeners nor
        // broadcasts.
        if (TagManager.isBlocked(ex)) {
            return;
        }
        if (type == Pb.Type.MESSAGE.getNumber()) {
            // Every receiver listener is called even after one consumes the message. The broadcast
            // is sent only if none did, with notifyId 0 since no notification exists.
            if (!ListenerRegistry.dispatchMessage(this, title, content, ex)) {
                broadcast("android.mpushservice.action.media.MESSAGE", message, 0);
            }
            return;
        }
        // Notification listeners are called first and still run during no-disturb. If one consumes
        // the message, or no-disturb is active, the notification, SHOW broadcast and lock-screen
        // notice are all skipped.
        if (ListenerRegistry.dispatchShow(this, message) || PushUtils.isNoDisturbActive()) {
            return;
        }
        // This one id is the notification id, the tap PendingIntent's request code and the
        // broadcast notifyId, so later taps and actions match this notification.
        int id = PushUtils.timeSeed();
        // The null tag keys push notifications by id alone. The null action sends a tap down the
        // custom view plus CLICK path.
        NotificationBuilderRegistry.getInstance().showNotification(this, title, content, ex, null,
                Notification.DEFAULT_ALL, clickIntent(message, null, id), id);
        broadcast("android.mpushservice.action.notification.SHOW", message, id);
        PushUtils.showScreenNotice(this, getPackageName(), json, id);
    }

    private void onLocalPush(Intent intent) throws JSONException {
        String key = intent.getStringExtra("local_key");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        Map<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("params");
        // The params map is nested as ex, so a tap on a local push carries the same {title,
        // content, ex} shape as a pushed message.
        String message = new JSONObject().put("title", title).put("content", content)
                .put("ex", new JSONObject(params)).toString();
        int id = PushUtils.timeSeed();
        // local_key becomes the notification tag, so local pushes with different keys but the same
        // id do not replace each other.
        NotificationBuilderRegistry.getInstance().showNotification(this, title, content, params, key,
                Notification.DEFAULT_ALL, clickIntent(message, (LocalPushAction) intent.getSerializableExtra("local_action"), id), id);
        PushServiceManager.getInstance(this).cancelLocalPush(key);
    }

    /** OPEN_URL opens ex "url", OPEN_APP the launcher screen; else the custom view for ex "view" and the CLICK broadcast. */
    private void onClick(Intent intent, String message) throws JSONException {
        LocalPushAction action = (LocalPushAction) intent.getSerializableExtra("local_action");
        // ex is null when the message has no object ex. OPEN_URL then passes a null url, and the
        // default branch opens no view but still broadcasts CLICK.
        JSONObject ex = new JSONObject(message).optJSONObject("ex");
        if (action == LocalPushAction.OPEN_URL) {
            PushUtils.openBrowser2(this, ex == null ? null : ex.optString("url", null));
        } else if (action == LocalPushAction.OPEN_APP) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // A missing view key gives "", and that is what gets looked up in the registry.
            Class view = ex == null ? null : NotificationBuilderRegistry.getInstance().getCustomView(ex.optString("view"));
            if (view != null) {
                startActivity(new Intent(this, view).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("message_string", message));
            }
            // notifyId falls back to 0 if the extra is missing.
            broadcast("android.mpushservice.action.media.CLICK", message, intent.getIntExtra("notifyId", 0));
        }
    }

    /**
     * The intent names this service, so NotificationBuilderRegistry wraps it with
     * PendingIntent.getService. A null action is stored as a null extra, which onClick treats as
     * neither OPEN_URL nor OPEN_APP.
     */
    private Intent clickIntent(String message, LocalPushAction action, int notifyId) {
        return new Intent(this, LocalService.class)
                .putExtra("service-cmd", "click")
                .putExtra("message_string", message)
                .putExtra("local_action", action)
                .putExtra("notifyId", notifyId);
    }

    /**
     * setPackage limits delivery to this app's own receivers, so other apps do not get the message
     * text.
     */
    private void broadcast(String action, String message, int notifyId) {
        AppUtils2.sendBroadcast(this, new Intent(action)
                .setPackage(getPackageName())
                .putExtra("message_string", message)
                .putExtra("notifyId", notifyId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
