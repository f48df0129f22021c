/*
 * Runs a daemon thread that calls the listener's tickTask once per delay period while running,
 * with startTask before the loop and stopTask after it ends. The period is measured from
 * oldTimeMillis, which each tick, updateTime and setDelay reset to the elapsed-realtime clock.
 * Between checks the thread sleeps on an AlarmWaitUtil wait object, and releaseLock wakes it early
 * so a changed time or delay takes effect at once. stop clears the running flag and wakes the
 * thread so the loop can exit.
 */
package com.pingan.core.im.server.socket;

import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.AlarmWaitUtil;

public class KeepAliveTask {

    private KeepAliveTaskListener pingListener = null;
    private Thread thread;
    private boolean isConnected = false;
    private int delay;
    /**
     * Set at construction, so the first tick comes one delay after the object was built, not after
     * start; if start runs later than that, the first tick fires at once.
     */
    private long oldTimeMillis = SystemClock.elapsedRealtime();
    private AlarmWaitUtil.WaitObject mWaitObjectTask;

    public KeepAliveTask(KeepAliveTaskListener pingListener) {
        this.pingListener = pingListener;
        delay = 60000;
    }

    public KeepAliveTask(KeepAliveTaskListener pingListener, int delay) {
        this.pingListener = pingListener;
        this.delay = delay;
    }

    public void setPingListener(KeepAliveTaskListener pingListener) {
        this.pingListener = pingListener;
    }

    public void setDelay(int delay) {
        oldTimeMillis = SystemClock.elapsedRealtime();
        this.delay = delay;
        releaseLock();
    }

    public int getDelay() {
        return delay;
    }

    public void start() {
        if (isConnected) {
            return;
        }
        thread = new Thread() {

            @Override
            public void run() {
                trun();
            }
        };
        isConnected = true;
        // Periods under 10 seconds become 60 seconds here; setDelay has no such floor, so a later
        // call can set a shorter period.
        if (delay < 10 * 1000) {
            delay = 60 * 1000;
        }
        thread.setName("IMSocketClient Keep Alive");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        isConnected = false;
        releaseLock();
    }

    /**
     * 停止keepalive休眠
     */
    private void releaseLock() {
        try {
            if (null != mWaitObjectTask) {
                mWaitObjectTask.notifyLock();
                mWaitObjectTask = null;
            }
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
            PALog.e("KeepAliveTask","mWaitObjectTask = null，msg = " + e.getMessage());
        }
    }

    public boolean isRun() {
        return isConnected;
    }

    /**
     * Pushes the next tick back by a full delay and wakes the sleeper so it recomputes its wait.
     * Example: delay 60000, last tick at 0, updateTime at 30000: the loop sees 30000 - 30000 <
     * 60000 and sleeps until 90000.
     */
    public void updateTime() {
        oldTimeMillis = SystemClock.elapsedRealtime();
        releaseLock();
    }

    private void trun() {
        pingListener.startTask();
        long startTime = SystemClock.elapsedRealtime();
        while (isConnected) {
            long now = SystemClock.elapsedRealtime();
            // Ticks run under the IMSocketClient class lock, so a tick never overlaps other code
            // holding that lock; tick exceptions are swallowed so one failure does not end the
            // loop.
            synchronized (IMSocketClient.class) {
                if (now - oldTimeMillis >= delay) {
                    oldTimeMillis = now;
                    try {
                        long tickTime = SystemClock.elapsedRealtime();
                        // The argument is the time since the previous tick, or since the loop
                        // began for the first tick.
                        pingListener.tickTask(tickTime - startTime);
                        startTime = tickTime;
                    } catch (Exception e) {

                    }
                }
            }
            // 需要延迟执行,休眠
            long wait = oldTimeMillis + delay - SystemClock.elapsedRealtime();
            if (wait > 0) {
                // Sleep the keep alive delay.
                if (wait > delay) {
                    wait = delay;
                }
                // Kept in the field so releaseLock on another thread can notify this wait; cleared
                // after waking so a used handle is not notified again.
                mWaitObjectTask = AlarmWaitUtil.requestWait("ping_next");
                try {
                    if (null != mWaitObjectTask) {
                        try {
                            mWaitObjectTask.waitLock(wait);
                            mWaitObjectTask = null;
                        } catch (NullPointerException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } catch (NullPointerException e) {
                    ThrowableExtension.printStackTrace(e);
                    PALog.e("KeepAliveTask","mWaitObjectTask = null，msg = " + e.getMessage());
                }
            }
        }
        // Reached only after stop has cleared the running flag.
        pingListener.stopTask();
    }


    public interface KeepAliveTaskListener {

        void tickTask(long timeMillis);

        void startTask();

        void stopTask();
    }


}
