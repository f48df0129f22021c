package com.fenrenix.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: post/postDelayed run short steps in order on one looper thread ("mpush-core"),
 * execute runs blocking work (network, files) on a pool.
 */
public final class PushCoreInit {
    private static Handler handler;
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread t = new HandlerThread("mpush-core");
            t.start();
            handler = new Handler(t.getLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static void execute(Runnable r) {
        pool.execute(r);
    }
}
