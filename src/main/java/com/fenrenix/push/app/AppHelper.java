/*
 * Static bridge from PushManager to the core. Listener changes go to ListenerRegistry, tag, ignore
 * and no-push-style changes to TagManager, local push send and cancel to PushServiceManager, and
 * the notification builder to NotificationBuilderRegistry. init and startPushService hand their
 * work to PushCoreInit.post, so it runs later rather than inline. saveNoDisturbTime checks its
 * range, persists the times in PrefsStore and broadcasts them within the app's own package. Null
 * listeners and builders are rejected with IllegalArgumentException, which PushManager's callers
 * catch.
 */
package com.fenrenix.push.app;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.core.PushCoreInit;
import com.fenrenix.push.core.TagManager;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.entity.NoDisturbEntity;
import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.service.ListenerRegistry;
import com.fenrenix.push.service.NotificationBuilderRegistry;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushNotificationListener;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushServiceManager;
import com.fenrenix.push.service.StartupReporter;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppHelper {

    private static final String logTag;

    static {
        logTag = "com.fenrenix.push.a.a";
    }

    /**
     * Returns the result of PushServiceManager.sendLocalPush unchanged; PushManager turns a thrown
     * failure into null.
     */
    public static String sendLocalPushMsg(final Context context, String title, String msg,
                                          final LocalPushAction action, final Map<String, String> params,
                                          final long triggerTime) {
        return PushServiceManager.getInstance(context).sendLocalPush(title, msg, action, params,
                triggerTime);

    }

    public static void clearReceiverListener() {
        ListenerRegistry.clearReceivers();
    }

    public static void init(Context context) {
        // Posts rather than runs InitTask. startPushService calls this too, so when an app calls
        // both initPush and startPushService, InitTask is posted twice.
        PushCoreInit.post(new InitTask(context));
    }

    public static void saveNoDisturbTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // Accepted ranges are hours 0–23 and minutes 0–59. Any value outside leaves stored
        // settings untouched and sends no broadcast; e.g. (22, 0, 7, 30) is stored and broadcast,
        // while (24, 0, 7, 30) returns here.
        if (startHour > 23 || endHour > 23 || startMinute > 59 || endMinute > 59) {
            return;
        }
        if (startHour < 0 || startMinute < 0 || endHour < 0 || endMinute < 0) {
            return;
        }
        // Stored under the same keys used in the broadcast map below.
        PrefsStore.put("no_disturb_start_hour", startHour);
        PrefsStore.put("no_disturb_start_minute", startMinute);
        PrefsStore.put("no_disturb_end_hour", endHour);
        PrefsStore.put("no_disturb_end_minute", endMinute);
        System.out.println("写入配置文件的免打扰时间:" + startHour + ":" + startMinute + "----" + endHour + ":"
                + endMinute);
        HashMap<String, Integer> timeMap = new HashMap<String, Integer>();
        try {
            timeMap.put("no_disturb_start_hour", startHour);
            timeMap.put("no_disturb_start_minute", startMinute);
            timeMap.put("no_disturb_end_hour", endHour);
            timeMap.put("no_disturb_end_minute", endMinute);
        } catch (Exception e) {

            Logger.info(logTag, "getNoDisturbTime() error");
        }
        // setPackage limits delivery to receivers in this app's own package. The extras carry the
        // package name and a NoDisturbEntity holding the current on/off status and the four times.
        Intent intent = new Intent("android.mpushservice.action.NO_DISTURB_TIME");

        String packName = context.getPackageName();
        // The on/off status is only read here; this method changes the times, not the status.
        boolean status = PushUtils.isNoDisturbOn();
        NoDisturbEntity entity = new NoDisturbEntity(status, timeMap);
        intent.putExtra("package_name", packName);
        intent.putExtra("no_disturb_value", entity);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void addNoPushMsgStyle(Context context, CustomerPushSetCallback callback,
                                         String... tags) {
        TagManager.addNoPushStyle(context, callback, tags);
    }
    
    public static void setNotificationBuilder(Context context,
                                              PushBaseNotificationBuilder builder) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be null");
        }
        NotificationBuilderRegistry.getInstance().setBuilder(context, builder);
    }

    public static void cancelLocalPushForKey(Context context, String key) {
        PushServiceManager.getInstance(context).cancelLocalPush(key);
    }

    /**
     * The context is not used; only Logger's debug switch changes.
     */
    public static void setDebugMode(Context context, boolean enabled) {
        Logger.setDebug(enabled);
    }

    public static void setIgnorePushWithCallback(Context context, boolean ignoreAll,
                                                 CustomerPushSetCallback callback) {
        TagManager.setIgnorePushWithCallback(context, ignoreAll, callback);
    }

    public static void setTag(Context context, String... tags) {
        TagManager.setTag(context, tags);
    }

    public static void removeNotificationListener(PushNotificationListener listener) {
        ListenerRegistry.removeNotificationListener(listener);
    }

    public static void setNotificationListener(PushNotificationListener listener, int flag) {
        if (listener == null) {
            throw new IllegalArgumentException(
                    "PushNotificationListener can't be null");
        }
        ListenerRegistry.setNotificationListener(listener, flag);
    }

    public static void removeReceiverListener(PushReceiverListener receiver) {
        ListenerRegistry.removeReceiverListener(receiver);
    }

    public static void setReceiverListener(PushReceiverListener receiver, int flag) {
        if (receiver == null) {
            throw new IllegalArgumentException("pushReceiverListener can't be null");
        }
        ListenerRegistry.setReceiverListener(receiver, flag);
    }

    public static void clearNotificationListener() {
        ListenerRegistry.clearNotifications();
    }

    /**
     * Unlike PushManager, which throws IllegalArgumentException for a null context, this path
     * throws a plain RuntimeException.
     */
    public static void startPushService(Context context) {
        if (context == null) {
            throw new RuntimeException("[mpush] start service error, context is required");
        }
        init(context);

        Logger.info(logTag, "PushAppHelper.start() is executed... ");
        StartupReporter.report(context, "service-start");
        // Outside the main process the service manager is also started synchronously here; in
        // every process StartServiceTask is then posted to PushCoreInit.
        if (!PushUtils.isMainProcess(context)) {
            PushServiceManager mgr = PushServiceManager.getInstance(context);
            mgr.start();
        }
        PushCoreInit.post(new StartServiceTask(context));

        // optional TalkingData initialisation, only when the SDK is on the classpath
        try {
            Class cls = Class.forName("com.talkingdata.sdk.TalkingDataSDK");
            Method m = cls.getMethod("init", Context.class);
            // Any failure here is swallowed, whether the class is missing or its init method or
            // public no-argument constructor is absent, so service start never depends on it.
            m.invoke(cls.newInstance(), context);
        } catch (Throwable t) {

        }
    }

    public static void setTagWithCallback(Context context, CustomerPushSetCallback callback,
                                          String[] tags) {
        TagManager.setTagWithCallback(context, callback, tags);
    }

    public static void setIgnorePush(Context context, boolean ignoreAll) {
        TagManager.setIgnorePush(context, ignoreAll);
    }

    public static void cancelAllLocalPush(Context context) {
        // Makes the same call as cancelLocalPushForKey, but with a null key.
        PushServiceManager.getInstance(context).cancelLocalPush(null);
    }

    public static void removeNoPushMsgStyle(Context context, CustomerPushSetCallback callback,
                                            String[] tag) {
        TagManager.removeNoPushStyle(context, false, callback, tag);
    }

}
