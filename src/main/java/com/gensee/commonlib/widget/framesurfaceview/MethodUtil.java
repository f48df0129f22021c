/*
 * Runs the task synchronously on the calling thread, logs the elapsed milliseconds under the tag
 * "timing", and returns that span.
 */
package com.gensee.commonlib.widget.framesurfaceview;

import android.os.SystemClock;
import android.util.Log;

public class MethodUtil {

    public static long time(Runnable test) {
        long start = SystemClock.elapsedRealtime();
        test.run();
        long end = SystemClock.elapsedRealtime();

        long time = end - start;
        Log.v("timing", "MethodUtil.time() time span = " + time + " ms");

        return time;
    }
}
