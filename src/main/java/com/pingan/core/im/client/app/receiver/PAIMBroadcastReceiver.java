/*
 * Routes incoming broadcasts: a packet broadcast carrying this app's package-suffixed action is
 * loaded and handed to PAIMApi.processPacket, connectivity changes become disconnect or reconnect
 * requests, and package restarts are only logged. A packet arrives in one of two ways: as a
 * serialized file whose path is in the intent, or as a parcelable extra. The two network requests
 * are throttled separately, each to one per ten seconds of uptime. Their timestamps are static, so
 * every receiver instance in the process shares them.
 */
package com.pingan.core.im.client.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.utils.NetworkTool;
import com.pingan.core.im.utils.SerializableTool;

/**
 * 接收IM服务端發送過來的消息
 */
public class PAIMBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = PAIMBroadcastReceiver.class.getSimpleName();
    /**
     * Base action only; the action matched in onReceive is this value plus "." plus the receiving
     * app's package name, so broadcasts meant for other apps are not processed.
     */
    public static final String ACTION_COM_PINGAN_IM_RECPACKET = "action.com.pingan.core.im.client.app.PAIMBroadcastReceiver";
    public static final String INTENT_KEY_PAPACKET = "PAPacket";
    public static final String INTENT_KEY_PAPACKET_SERIALIZABLE_PATH = "PAPacketSerializablePath";
    /**
     * Built lazily on the first onReceive, because the package name needs a Context.
     */
    private String actionName = null;
    /**
     * Uptime of the last accepted reconnect request; because it starts at 0, a request within the
     * first 10000 ms of uptime is also refused.
     */
    private static long lastRequestReconnection = 0;
    private static long lastRequestDisconnect = 0;
    /**
     * Throttle window in milliseconds, shared by both the reconnect check and the disconnect
     * check.
     */
    private static long keepRequestReconnectionTime = 10000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (actionName == null) {
            actionName = ACTION_COM_PINGAN_IM_RECPACKET + "." + context.getApplicationInfo().packageName;
        }
        // Initialises the API with the receiving context when nothing has done so yet, because the
        // packet and connection calls below go through that singleton.
        if (PAIMApi.getInstance().getApplicationContext() == null) {
            PAIMApi.getInstance().init(context);
        }
        PAPacket mImPacket = null;
        PALog.i(TAG, "onReceive：" + intent.getAction());
        if (actionName.equals(intent.getAction())) {
            String path = intent.getStringExtra(INTENT_KEY_PAPACKET_SERIALIZABLE_PATH);
            // The file path takes precedence over the parcelable extra, and the file is deleted
            // right after reading so each packet file is consumed only once.
            if (path != null) {
                mImPacket = (PAPacket) SerializableTool.getSerializable(path);
                SerializableTool.deleteFile(path);
            } else {
                mImPacket = (PAPacket) intent.getParcelableExtra(INTENT_KEY_PAPACKET);
            }
            PALog.i(TAG, "onReceive：" + mImPacket);
            // 处理
            PAIMApi.getInstance().processPacket(mImPacket);
        } else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 监听网络连接
            if (!NetworkTool.isNetworkAvailable(context)) {
                // 网络未连接
                PALog.i(TAG, "监听器到网络断开......");
                // A second disconnect request within 10 seconds of an accepted one is dropped.
                if (checkLastRequestDisconnect()) {
                    PALog.i(TAG, "监听器到网络断开  requestDisconnect");
                    PAIMApi.getInstance().requestDisconnect();
                }
            } else {
                PALog.i(TAG, "监听器到网络打开......");
                // 网络已连接，需要重连后的动作
                if (checkLastRequestReconnection()) {
                    PALog.i(TAG, "监听器到网络打开  requestReconnection");
                    PAIMApi.getInstance().requestConnection();
                }
            }
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {
            // PACKAGE_RESTARTED
            PALog.i(TAG, "监听android.intent.action.PACKAGE_RESTARTED......");
        }
    }

    /**
     * Accepts a request only if more than 10000 ms of uptime have passed since the last accepted
     * one, and only then moves the timestamp; e.g. last 20000, now 25000 gives false and leaves
     * 20000, so a call at 30001 passes.
     */
    private boolean checkLastRequestReconnection() {
        long now = SystemClock.uptimeMillis();
        if (now - lastRequestReconnection > keepRequestReconnectionTime) {
            lastRequestReconnection = now;
            return true;
        }
        return false;
    }

    /**
     * Same check as the reconnect throttle but with its own timestamp, so a disconnect does not
     * delay a following reconnect.
     */
    private boolean checkLastRequestDisconnect() {
        long now = SystemClock.uptimeMillis();
        if (now - lastRequestDisconnect > keepRequestReconnectionTime) {
            lastRequestDisconnect = now;
            return true;
        }
        return false;
    }
}
