package com.fenrenix.push.core;

/** Whether the push core has finished InitRunnable in this process. */
public final class PushStatus {
    private static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}
