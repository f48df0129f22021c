/*
 * A started service that runs one logcat child process, writing this process's log into
 * gs_logcat.txt in the cache directory, and ends that process when the service is destroyed.
 */
package com.gensee.glive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * 把本进程的 logcat 输出写到缓存目录的 gs_logcat.txt，服务停止时结束抓取。
 */
public class LogCatService extends Service {

    private Process logcat;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests reuse the running process instead of launching another.
        if (logcat == null) {
            try {
                File file = new File(getCacheDir(), "gs_logcat.txt");
                logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-f", file.getAbsolutePath(),
                        "--pid=" + android.os.Process.myPid()});
            } catch (Exception e) {
                // A failed launch leaves the field null, so the next start tries again.
                logcat = null;
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }
        super.onDestroy();
    }
}
