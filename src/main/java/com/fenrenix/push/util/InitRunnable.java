package com.fenrenix.push.util;

import android.content.Context;

import com.fenrenix.push.core.PushStatus;

/**
 * Core start-up in the app process: checks the manifest entries the SDK needs, makes the device
 * id and the list of packages that take notification broadcasts, then marks the core ready so
 * PushManager runs the queued tasks. A failed check is logged and the core stays not ready.
 */
public class InitRunnable implements Runnable {
    private static final String TAG = "com.fenrenix.push.util.InitRunnable";
    private final Context context;

    public InitRunnable(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (PushStatus.isReady()) {
            return;
        }
        try {
            PushUtils.checkBootPermission(context);
            PushUtils.checkServiceExported(context);
            Logger.info(TAG, "push id: " + PushUtils.getDeviceId(context));
            PushUtils.refreshNotifyPackages(context);
            PushStatus.setReady(true);
        } catch (Exception e) {
            Logger.error(TAG, "push init failed: " + e.getMessage());
        }
    }
}
