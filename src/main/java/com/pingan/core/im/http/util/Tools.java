/*
 * Helpers for the HTTP layer: a blank-string test, null-aware equality, dotted keys for PAHashMap
 * lookups, log file names, stream-to-text reading, date formatting, and process and service checks
 * through ActivityManager.
 */
package com.pingan.core.im.http.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Http框架通用工具
 */
public class Tools {

    /** PAHashMap 多级键的分隔符 */
    public static final String KEY_SEPARATOR = ".";

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, unlike TextUtils.isEmpty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 两对象是否相等：null 只等于 null，byte[] 按内容比较
     */
    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    /**
     * PAHashMap 多级键，例如 getKey("Application", "Version") 得 "Application.Version"
     */
    public static String getKey(String... keys) {
        // Keys are joined as given, so a key that holds its own dot splits into extra path levels
        // when PAHashMap looks it up.
        return TextUtils.join(KEY_SEPARATOR, keys);
    }

    /**
     * Http请求日志写入的文件名，按请求类名区分
     */
    public static String getHttpFileLogName(Object httpRequest) {
        return "txt_http_" + (httpRequest == null ? "null" : httpRequest.getClass().getSimpleName());
    }

    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads to the end and decodes as UTF-8 without closing the stream, which stays the
        // caller's.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * 当前时间按 pattern 格式化，例如 "MM-dd HH:mm"
     */
    public static String getDateToString(String pattern) {
        // Uses the default locale and time zone. A new formatter on each call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 当前进程是否是应用主进程（进程名等于包名）
     */
    public static boolean isCurrentAppProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // When the process list is unavailable, or this pid is not in it, the check answers true.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Other processes of an app are named "package:suffix", so exact equality picks
                // out only the main one.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * 是否有类名以 className 开头的服务在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // A prefix match, so a package prefix matches any service class under it.
            if (info.service.getClassName().startsWith(className)) {
                return true;
            }
        }
        return false;
    }
}
