package com.fenrenix.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Runs in the ":push" process and holds the gateway connection; the ping alarm comes here too. */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushServiceManager mgr = PushServiceManager.getInstance(this);
        if (intent != null && "service-ping".equals(intent.getStringExtra("service-cmd"))) {
            mgr.ping();
        } else {
            mgr.start();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
