package com.fenrenix.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.util.EmptyUtils;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway client. In the ":push" process it keeps one socket to MPUSH_GATEWAY (frames of
 * [4-byte length][type][protobuf]: it sends REGISTER, pings and acks, and hands each received Msg
 * to the app's LocalService). It also sends JSON requests to the gateway over HTTP and schedules
 * local pushes.
 */
public final class PushServiceManager {
    private static final String TAG = "com.fenrenix.push.service.PushServiceManager";
    static final long PING_INTERVAL = 4 * 60 * 1000;
    private static PushServiceManager instance;
    private final Context context;
    private Thread thread;
    private volatile OutputStream out;

    private PushServiceManager(Context context) {
        this.context = context;
        PrefsStore.init(context);
    }

    public static synchronized PushServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the connection thread unless it runs; it reconnects after PushUtils.getRetryInterval. */
    public synchronized void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectLoop();
            }
        }, "mpush-conn");
        thread.setDaemon(true);
        thread.start();
    }

    private void connectLoop() {
        for (int tries = 1; PushUtils.isEnabled(); tries++) {
            Environment env = PushUtils.getEnvironment(context);
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(env.host, env.port), 15000);
                if (env.ssl) {
                    s = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, env.host, env.port, true);
                }
                out = s.getOutputStream();
                send(new Pb.Msg(PushUtils.getDeviceId(context), System.currentTimeMillis(), Pb.Type.REGISTER,
                        identity(new JSONObject().put("sdkVersion", PushManager.getSDKVersion())).toString()));
                PushUtils.schedulePing(context, PING_INTERVAL);
                tries = 0;
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    onPacket(frame);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "gateway connection: " + e);
            } finally {
                out = null;
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            SystemClock.sleep(PushUtils.getRetryInterval(tries, true));
        }
    }

    /** One frame without its length: a Msg is acked, then given to the app's LocalService. */
    void onPacket(byte[] frame) {
        if (frame.length == 0 || frame[0] != 0x00) {
            return;
        }
        Pb.Msg pb = PushUtils.parseMessage(frame, Pb.Msg.class);
        if (pb == null) {
            return;
        }
        send(new Pb.Ack(pb.getId()));
        Msg m = PushUtils.toMsgFromPb(pb);
        Intent i = new Intent().setClassName(context.getPackageName(), LocalService.class.getName())
                .putExtra("service-cmd", "push-msg")
                .putExtra("msg_id", m.id)
                .putExtra("msg_type", m.tp)
                .putExtra("message_string", m.d);
        context.startService(i);
    }

    /** The ping alarm: keeps the socket alive, or reconnects when it is down. Blocks; not for the main thread. */
    public void ping() {
        if (out == null) {
            start();
            return;
        }
        send(new Pb.Ping(System.currentTimeMillis()));
        PushUtils.schedulePing(context, PING_INTERVAL);
    }

    private synchronized void send(Object pb) {
        OutputStream o = out;
        if (o == null) {
            return;
        }
        try {
            o.write(PushUtils.addLengthPrefix(PushUtils.toPacket(pb)));
            o.flush();
        } catch (IOException e) {
            Logger.warn(TAG, "send failed: " + e);
        }
    }

    private JSONObject identity(JSONObject o) throws JSONException {
        return o.put("appId", PushUtils.getAppId(context))
                .put("deviceId", PushUtils.getDeviceId(context))
                .put("pkg", context.getPackageName());
    }

    /** POSTs body, with appId, deviceId and pkg added, as JSON to gateway + path; returns the JSON answer. */
    public JSONObject request(String path, JSONObject body) throws IOException, JSONException {
        byte[] data = identity(body).toString().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(PushUtils.getEnvironment(context).gateway + path).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(data);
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
        String key = PushUtils.md5Hex(title + msg + triggerTime + System.nanoTime());
        Intent i = new Intent(context, LocalService.class)
                .putExtra("service-cmd", "local-push")
                .putExtra("local_key", key)
                .putExtra("title", title)
                .putExtra("content", msg)
                .putExtra("local_action", action)
                .putExtra("params", params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
        alarm().set(AlarmManager.RTC_WAKEUP, triggerTime,
                PendingIntent.getService(context, key.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT));
        List<String> keys = localKeys();
        keys.add(key);
        PrefsStore.put("local_push_keys", TextUtils.join(",", keys));
        return key;
    }

    /** Cancels the local push with this key, or every one when key is null. */
    public void cancelLocalPush(String key) {
        List<String> keys = localKeys();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String k = it.next();
            if (key == null || key.equals(k)) {
                alarm().cancel(PendingIntent.getService(context, k.hashCode(), new Intent(context, LocalService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
                it.remove();
            }
        }
        PrefsStore.put("local_push_keys", TextUtils.join(",", keys));
    }

    private List<String> localKeys() {
        String s = PrefsStore.getString("local_push_keys");
        return EmptyUtils.isEmpty(s) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    private AlarmManager alarm() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
