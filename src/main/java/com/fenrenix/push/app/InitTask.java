package com.fenrenix.push.app;

import android.content.Context;

import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefsStore;
import com.fenrenix.push.util.PushUtils;

/**
 * App-process start-up. The store is opened at once (so calls right after initPush can use it);
 * run loads the interactive action texts and starts the core (InitRunnable).
 */
class InitTask implements Runnable {
    private final Context context;

    InitTask(Context context) {
        this.context = context.getApplicationContext();
        PrefsStore.init(this.context);
    }

    @Override
    public void run() {
        try {
            PushUtils.initOnce(context);
            PushUtils.initPush(context);
        } catch (Exception e) {
            Logger.error("com.fenrenix.push.app.InitTask", e.getMessage());
        }
    }
}
