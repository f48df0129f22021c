/*
 * Receives the push service's broadcasts and acts only on pass-through messages. From each one it
 * takes the JSON string under ex.body, parses it just to read the push type, and calls every
 * registered listener with that type and the raw body string. The listeners sit in a static list;
 * add, remove and dispatch each hold the class lock while touching it.
 */
package com.gensee.kekt_push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kekt_push.bean.MessageNotifyResp;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {
	static ArrayList<PushListener> pushListeners = new ArrayList<PushListener>();

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		String pushMsg;
		JSONObject object = null;
		String body;
		if (action.equals("android.mpushservice.action.media.CLICK")) {// 通知点击
			pushMsg = intent.getStringExtra("message_string");

		} else if (action.equals("android.mpushservice.notification.action.INTERACTIVE")) {
			// 通知交互数据
		} else if (action.equals("android.mpushservice.action.media.MESSAGE")) {// 透传消息接收
			try {
				pushMsg = intent.getStringExtra("message_string");

				// A message without an ex object, or with an empty body, reaches no listener.
				object = new JSONObject(pushMsg).optJSONObject("ex");
				if (object != null) {

					body = object.optString("body");

					if (!TextUtils.isEmpty(body )) {
						MessageNotifyResp resp = new Gson().fromJson(
								body, MessageNotifyResp.class);
						synchronized (MyPushMessageReceiver.class) {
							for (PushListener listener : pushListeners) {
								LogUtils
										.e("push_MESSAGE :"+resp.getPushType() + "_" + pushMsg);
								listener.onPush(resp.getPushType(),body);
							}
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON in either the outer message or the body is printed and dropped,
				// and no listener is called.
				e.printStackTrace();
			} catch (JsonParseException e) {
				e.printStackTrace();
			}

		} else if (action.equals("android.mpushservice.action.notification.SHOW")) {
			// 通知接收

		}
	}

	public interface PushListener {
		void onPush(int pushType,String pushMsg);
	}

	public static synchronized void setPushListener(PushListener listener) {

		pushListeners.add(listener);

	}

	public static synchronized void removePushListener(PushListener listener) {
		pushListeners.remove(listener);
	}

}
