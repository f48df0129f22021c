/*
 * Writes formatted debug lines under the tag iobs, but only while enabled is set.
 */
package com.pingan.iobs;

import android.util.Log;

public final class Logger {
   public static boolean enabled = false;

   public static void log(String format, Object... args) {
      if (!enabled) return;
      Log.d("iobs", String.format(format, args));
   }
}
