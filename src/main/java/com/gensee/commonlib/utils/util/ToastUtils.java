/*
 * Posts every request to a main-thread handler. There it cancels the toast still held and shows a
 * new one built with the Application context.
 */
package com.gensee.commonlib.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可在任意线程调用的 Toast，新的提示替换正在显示的提示
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside posted runnables, so always on the main thread.
     */
    private static Toast toast;

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // Even calls made on the main thread are posted, so the toast appears after the current
        // message finishes.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Uses the Application context, so no activity is held; Utils.init must have run
                // first.
                toast = Toast.makeText(Utils.getApp(), text, duration);
                toast.show();
            }
        });
    }
}
