/*
 * Started service that acts as a command entry point for intents whose action is the base action
 * plus "." plus this app's package name; null intents and any other action go to the default
 * handling. An int extra "type" picks the work: 7 loads a StatusPacket, from a serialized file or
 * a parcelable extra, and passes it to PAIMApi.processStatusPacket. Type 1 starts
 * PAIMRemoteService through the API's application context, but only once PAIMApi has been
 * initialised. Handled intents return START_NOT_STICKY, so the system does not restart the service
 * with a null intent.
 */
package com.pingan.core.im.client.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.app.receiver.PAIMBroadcastReceiver;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.StatusPacket;
import com.pingan.core.im.server.PAIMRemoteService;
import com.pingan.core.im.utils.SerializableTool;

/**
 * 客戶端Service，該服務負責啟動遠程服務
 *
 */
public class PAIMServiceReceiver extends Service {
    private static final String TAG = PAIMServiceReceiver.class.getSimpleName();
    public static final String ACTION_COM_PINGAN_IMSERVICE_IMSERVICERECEIVER_RECPACKET = "action.com.pingan.imservice.IMServiceReceiver";
    public static final String LOGIN_TYPE = "loginType";
    public static final String LOGIN_TYPE_TOKEN = "token";

    /**
     * Cached package-specific action, computed on the first start command.
     */
    private String actionName = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach this service only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (actionName == null) {
            actionName = ACTION_COM_PINGAN_IMSERVICE_IMSERVICERECEIVER_RECPACKET + "."
                    + this.getApplicationInfo().packageName;
        }
        if (intent == null || !actionName.equals(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Defaults to 0, which matches neither branch, so an intent without a "type" extra is
        // accepted but does nothing.
        int type = 0;
        try {
            type = intent.getIntExtra("type", 0);
        } catch (Exception e) {
        }
        if (type == 7) {
            // StatusPacket
            PAPacket packet = null;
            String path = null;
            try {
                // get the path of the serializable file.
                path = intent.getStringExtra(PAIMBroadcastReceiver.INTENT_KEY_PAPACKET_SERIALIZABLE_PATH);
            } catch (Exception e) {
            }
            // A serialized file is preferred over the parcelable extra and is deleted after being
            // read.
            if (path != null) {
                packet = (StatusPacket) SerializableTool.getSerializable(path);
                // delete the file.
                SerializableTool.deleteFile(path);
            } else {
                try {
                    // Any failure reading the extra is swallowed, so packet can still be null here
                    // and is passed on unchanged to StatusPacket.changeToStatusPacket.
                    packet = intent.getParcelableExtra(PAIMBroadcastReceiver.INTENT_KEY_PAPACKET);
                } catch (Exception e) {
                }
            }
            // Process the StatusPacket
            PAIMApi.getInstance().processStatusPacket(StatusPacket.changeToStatusPacket(packet));
        } else if (type == 1) {
            PALog.d(TAG, "onStartCommand INTENT_TYPE_REQUEST_CONNECTION 启动服务！");
            // The remote-service intent is built entirely from the API's application context, so
            // without init there is nothing to start and the command is dropped.
            if (PAIMApi.getInstance().getApplicationContext() == null) {
                PALog.e(TAG, "please init IMServiceAPI.init()");
                // do nothing like to start the background server.
                return START_NOT_STICKY;
            }
            PALog.d(TAG, "startService 启动服务！");
            // A failure to start the remote service is only logged; the command still returns
            // START_NOT_STICKY.
            try {
                Intent toRemoteService = getIMRemoteServiceIntent();
                PAIMApi.getInstance().getApplicationContext().startService(toRemoteService);
            } catch (Exception e) {
                e.printStackTrace();
                PALog.d(TAG, "startService 启动服务失败！");
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * 啟動遠程服務的Intent
     */
    private Intent getIMRemoteServiceIntent() {
        // Combines an explicit component, the app's own package and an action suffixed with that
        // package name, so the remote service can match the action per app.
        Intent toRemoteService = new Intent(PAIMApi.getInstance().getApplicationContext(), PAIMRemoteService.class);
        PALog.d(
                TAG,
                "getIMRemoteServiceIntent package:"
                        + PAIMApi.getInstance().getApplicationContext().getApplicationContext().getPackageName());
        toRemoteService.setPackage(PAIMApi.getInstance().getApplicationContext().getPackageName());
        toRemoteService.setAction("action.com.pingan.core.im.client.push.PAIMRemoteService"
                + "."
                + PAIMApi.getInstance().getApplicationContext().getApplicationInfo().packageName);
        return toRemoteService;
    }
}
