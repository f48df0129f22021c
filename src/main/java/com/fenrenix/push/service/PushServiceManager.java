/*
 * Keeps one gateway WebSocket per application. start opens it, and onOpen registers the device and
 * arms the ping alarm. onClosed or onFailure clears the socket and schedules start again after a
 * delay that PushUtils.getRetryInterval derives from tries. ping, driven by that alarm, sends a
 * Ping, or reconnects when no socket is open. Incoming frames go through onPacket, which acks each
 * parsed Msg before starting LocalService with it. request and sendLocalPush don't use the socket:
 * request is a blocking HTTP POST, and local pushes are AlarmManager entries whose keys are kept
 * comma-joined in PrefsStore so cancelLocalPush can find them again.
 */
package com.fenrenix.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.core.PushCoreInit;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.util.EmptyUtils;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway client. In the ":push" process it keeps a WebSocket to MPUSH_GATEWAY + "/ws" whose
 * binary messages are frames [type][protobuf] (PushUtils.toPacket): it sends REGISTER, pings and
 * acks, and hands each received Msg to the app's LocalService. It also POSTs JSON requests to the
 * gateway and schedules local pushes.
 */
public final class PushServiceManager {
    private static final String TAG = "com.fenrenix.push.service.PushServiceManager";
    /**
     * Four minutes in milliseconds (4 × 60 × 1000 = 240000); each successful open and each ping
     * re-arms the alarm with it.
     */
    static final long PING_INTERVAL = 4 * 60 * 1000;
    /**
     * Replaced, not reused, when getInstance is called with another application context.
     */
    private static PushServiceManager instance;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Set only in onOpen and cleared only in retry; volatile because send and ping read it without
     * holding the lock.
     */
    private volatile WebSocket ws;
    /**
     * True from start until onOpen or retry, so a second start during the handshake returns at
     * once.
     */
    private boolean connecting;
    /**
     * Failed attempts since the last successful open; onOpen resets it to 0.
     */
    private int tries;

    private PushServiceManager(Context context) {
        this.context = context;
        // PrefsStore must be open before any local-push key is read or written.
        PrefsStore.init(context);
    }

    /** One manager per application context. */
    public static synchronized PushServiceManager getInstance(Context context) {
        // Comparing application contexts means a call made with an Activity still reuses the
        // manager built for its application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens the gateway WebSocket unless it is open or opening; after a failure it retries (PushUtils.getRetryInterval). */
    public synchronized void start() {
        // retry and ping both come back through here, so a disabled SDK also stops reconnecting.
        if (connecting || ws != null || !PushUtils.isEnabled()) {
            return;
        }
        connecting = true;
        // The gateway URL is read on each attempt, so a changed environment takes effect on the
        // next reconnect.
        Request req = new Request.Builder().url(PushUtils.getEnvironment(context).gateway + "/ws").build();
        client.newWebSocket(req, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // Takes the same lock as start and retry, so ws and connecting change together.
                synchronized (PushServiceManager.this) {
                    ws = socket;
                    connecting = false;
                    tries = 0;
                }
                try {
                    // REGISTER uses the device id as message id and the current time, with JSON
                    // holding sdkVersion plus the appId, deviceId and pkg from identity.
                    send(new Pb.Msg(PushUtils.getDeviceId(context), System.currentTimeMillis(), Pb.Type.REGISTER,
                            identity(new JSONObject().put("sdkVersion", PushManager.getSDKVersion())).toString()));
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
                PushUtils.schedulePing(context, PING_INTERVAL);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                onPacket(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the server's close with the normal closure code 1000, after which OkHttp
                // calls onClosed.
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // Any close, even a normal one, schedules a reconnect.
                retry("closed " + code);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                retry(t.toString());
            }
        });
    }

    private void retry(String why) {
        Logger.warn(TAG, "gateway connection: " + why);
        synchronized (this) {
            // Clearing ws makes send drop frames and lets the delayed start open a new socket.
            ws = null;
            connecting = false;
            tries++;
        }
        // tries is read after the increment, so the first failure asks getRetryInterval for
        // attempt 1.
        PushCoreInit.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, PushUtils.getRetryInterval(tries, true));
    }

    /** One frame ([type][protobuf]): a Msg is acked, then given to the app's LocalService. */
    void onPacket(byte[] frame) {
        // Only frames whose first byte is 0 are parsed as Msg; empty frames and other types are
        // ignored.
        if (frame.length == 0 || frame[0] != 0x00) {
            return;
        }
        Pb.Msg pb = PushUtils.parseMessage(frame, Pb.Msg.class);
        // A frame parseMessage can't decode is neither acked nor delivered.
        if (pb == null) {
            return;
        }
        // The ack goes out before delivery, so a message is acked even if starting LocalService
        // fails.
        send(new Pb.Ack(pb.getId()));
        Msg m = PushUtils.toMsgFromPb(pb);
        // LocalService reads the command, the Pb.Type number and the JSON text from these extras.
        Intent i = new Intent().setClassName(context.getPackageName(), LocalService.class.getName())
                .putExtra("service-cmd", "push-msg")
                .putExtra("msg_type", m.tp)
                .putExtra("message_string", m.d);
        context.startService(i);
    }

    /** The ping alarm: keeps the connection alive, or reconnects when it is down. */
    public void ping() {
        // Covers an alarm that fires while no socket is open; start does nothing if an attempt is
        // already under way.
        if (ws == null) {
            start();
            return;
        }
        send(new Pb.Ping(System.currentTimeMillis()));
        PushUtils.schedulePing(context, PING_INTERVAL);
    }

    private void send(Object pb) {
        // Reads the volatile field once, so a concurrent retry can't null it between the check and
        // the call; with no socket the frame is dropped without notice.
        WebSocket w = ws;
        if (w != null) {
            w.send(ByteString.of(PushUtils.toPacket(pb)));
        }
    }

    private JSONObject identity(JSONObject o) throws JSONException {
        // put changes and returns the same object, so the caller's JSONObject gains these keys,
        // and existing appId, deviceId or pkg values are overwritten.
        return o.put("appId", PushUtils.getAppId(context))
                .put("deviceId", PushUtils.getDeviceId(context))
                .put("pkg", context.getPackageName());
    }

    /** POSTs body, with appId, deviceId and pkg added, as JSON to gateway + path; returns the JSON answer. */
    public JSONObject request(String path, JSONObject body) throws IOException, JSONException {
        // Blocks the calling thread for up to two 15-second timeouts, and Android forbids this
        // network I/O on the main thread.
        byte[] data = identity(body).toString().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(PushUtils.getEnvironment(context).gateway + path).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(data);
            // Any status outside 200–299 becomes an IOException, e.g. 404 / 100 = 4; a 2xx with an
            // empty body fails in the JSONObject parse instead.
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            return new JSONObject(Okio.buffer(Okio.source(c.getInputStream())).readUtf8());
        } finally {
            c.disconnect();
        }
    }

    /** Schedules a notification at triggerTime; returns the key that cancels it. */
    public String sendLocalPush(String title, String msg, LocalPushAction action, Map<String, String> params,
                                long triggerTime) {
        // System.nanoTime gives two calls with the same title, text and time different keys.
        String key = PushUtils.md5Hex(title + msg + triggerTime + System.nanoTime());
        Intent i = new Intent(context, LocalService.class)
                .putExtra("service-cmd", "local-push")
                .putExtra("local_key", key)
                .putExtra("title", title)
                .putExtra("content", msg)
                .putExtra("local_action", action)
                .putExtra("params", params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
        // The key's hashCode is the request code that cancelLocalPush uses to rebuild this
        // PendingIntent. RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
        alarm().set(AlarmManager.RTC_WAKEUP, triggerTime,
                PendingIntent.getService(context, key.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT));
        List<String> keys = localKeys();
        keys.add(key);
        // Keys remain after the alarm fires; only cancelLocalPush removes them.
        PrefsStore.put("local_push_keys", TextUtils.join(",", keys));
        return key;
    }

    /** Cancels the local push with this key, or every one when key is null. */
    public void cancelLocalPush(String key) {
        List<String> keys = localKeys();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String k = it.next();
            if (key == null || key.equals(k)) {
                // An Intent without extras still matches the scheduled one, because PendingIntent
                // matching ignores extras; the request code must be the same hashCode.
                alarm().cancel(PendingIntent.getService(context, k.hashCode(), new Intent(context, LocalService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
                it.remove();
            }
        }
        PrefsStore.put("local_push_keys", TextUtils.join(",", keys));
    }

    private List<String> localKeys() {
        String s = PrefsStore.getString("local_push_keys");
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // callers add and remove keys.
        return EmptyUtils.isEmpty(s) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    private AlarmManager alarm() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
