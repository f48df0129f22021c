package com.fenrenix.push.app;

import android.content.Context;

import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

/**
 * Starts the push service in the package the shared file names (another app of the same gateway
 * with a newer SDK), or else in this app, which it then records in the shared file
 * ("package&&44&&gateway").
 */
class StartServiceTask implements Runnable {
    private final Context context;

    StartServiceTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        String pkg = PushUtils.checkSharedPackage(context);
        if (pkg == null) {
            pkg = context.getPackageName();
            String name = PushUtils.getSharedFileName(context);
            if (PrefsStore.readSharedFile(context, name) == null) {
                PrefsStore.writeSharedFile(context, name, pkg + "&&44&&" + PushUtils.getMetaData(context, "MPUSH_GATEWAY"));
            }
        }
        PushUtils.startPushService(context, pkg);
    }
}
