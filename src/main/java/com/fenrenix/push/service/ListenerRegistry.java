package com.fenrenix.push.service;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app process's receiver and notification listeners. A non-zero flag on set drops the ones
 * registered before; a listener is kept once however often it is set.
 */
public final class ListenerRegistry {
    private static final List<PushReceiverListener> receivers = new CopyOnWriteArrayList<PushReceiverListener>();
    private static final List<PushNotificationListener> notifications = new CopyOnWriteArrayList<PushNotificationListener>();

    public static synchronized void setReceiverListener(PushReceiverListener listener, int flag) {
        if (flag != 0) receivers.clear();
        if (!receivers.contains(listener)) receivers.add(listener);
    }

    public static synchronized void setNotificationListener(PushNotificationListener listener, int flag) {
        if (flag != 0) notifications.clear();
        if (!notifications.contains(listener)) notifications.add(listener);
    }

    public static void removeReceiverListener(PushReceiverListener listener) {
        receivers.remove(listener);
    }

    public static void removeNotificationListener(PushNotificationListener listener) {
        notifications.remove(listener);
    }

    public static void clearReceivers() {
        receivers.clear();
    }

    public static void clearNotifications() {
        notifications.clear();
    }

    /** Every listener is told; true when one of them consumed the message. */
    static boolean dispatchMessage(Context context, String title, String content, Map<String, String> ex) {
        boolean consumed = false;
        for (PushReceiverListener l : receivers) {
            consumed |= l.onMessage(context, title, content, ex);
        }
        return consumed;
    }

    static boolean dispatchShow(Context context, String json) {
        boolean consumed = false;
        for (PushNotificationListener l : notifications) {
            consumed |= l.onShow(context, json);
        }
        return consumed;
    }
}
