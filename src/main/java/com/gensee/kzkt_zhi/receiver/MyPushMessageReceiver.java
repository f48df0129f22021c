/*
 * Receives push broadcasts and, for the message action only, parses the payload and passes the
 * push type and the inner content string to each registered listener. The listener list is static,
 * so every receiver instance dispatches to the same listeners. Adding, removing and dispatching
 * all lock on the class object, so the list is not changed from another thread while it is being
 * walked. The other actions are matched but have no effect.
 */
package com.gensee.kzkt_zhi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gensee.commonlib.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {
    static ArrayList<PushListener> pushListeners = new ArrayList<PushListener>(10);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("android.mpushservice.action.media.CLICK")) {
            String content = intent
                    .getStringExtra("message_string");
        } else if (action
                .equals("android.mpushservice.notification.action.INTERACTIVE")) {

        } else if (action.equals("android.mpushservice.action.media.MESSAGE")) {
            try {

                String string = intent.getStringExtra("message_string");
                // message_string is JSON whose content field is itself JSON text, so it is parsed
                // a second time to read pushType, which is 0 when absent. A missing content gives
                // an empty string, which fails the second parse and ends in the catch, so no
                // listener is called.
                JSONObject jopush = new JSONObject(string);
                String content = jopush.optString("content");
                JSONObject jo = new JSONObject(content);
                int pushType = jo.optInt("pushType");
                LogUtils.e("push_MESSAGE :" + pushType + "_" + string);

                synchronized (MyPushMessageReceiver.class) {
                    // Null entries are skipped. Nothing prevents duplicates, so a listener added
                    // twice is called twice.
                    for (int i = 0; i < pushListeners.size(); i++) {
                        PushListener listener = pushListeners.get(i);
                        if (listener != null) {
                            listener.onPush(pushType, content);
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equals("android.mpushservice.action.notification.SHOW")) {
        }

    }

    /**
     * Adds to the list rather than replacing the listener. Each add needs a matching
     * removePushListener, because the static list outlives any receiver or screen.
     */
    public static synchronized void setPushListener(PushListener l) {
        pushListeners.add(l);
    }

    public static synchronized void removePushListener(PushListener l) {
        pushListeners.remove(l);
    }

    public interface PushListener {
        void onPush(int type, String content);
    }
}
