// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.util;

/**
 * The engine's log switches. The stand-in writes no engine logs, so they have no effect.
 */
public class Logs {

    public static void setSaveFlag(boolean save, String path) {
    }

    public static void setPerfFlag(boolean perf) {
    }

    public static void setPrintFlag(boolean print) {
    }
}
