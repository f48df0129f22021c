package com.fenrenix.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The SDK's key-value store ("mpush_prefs", shared by the app and ":push" processes) and the
 * shared file that tells SDK apps on the device which package runs the push service. Until init
 * has run, get returns the default and put is dropped.
 */
public final class PrefsStore {
    private static final String TAG = "com.fenrenix.push.util.PrefsStore";
    private static SharedPreferences sp;
    private static Context owner;

    /** Opens the store of this application (again only when the application context changed). */
    public static synchronized void init(Context context) {
        if (owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            sp = owner.getSharedPreferences("mpush_prefs", Context.MODE_MULTI_PROCESS);
        }
    }

    /** The default's type (Integer, Long, Boolean or String) chooses how the value is read. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        if (sp == null || !sp.contains(key)) {
            return def;
        }
        Object v;
        if (def instanceof Integer) {
            v = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            v = sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            v = sp.getBoolean(key, (Boolean) def);
        } else {
            v = sp.getString(key, (String) def);
        }
        return (T) v;
    }

    public static String getString(String key) {
        return get(key, (String) null);
    }

    public static void put(String key, Object value) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, value == null ? null : value.toString());
        }
        e.apply();
    }

    private static File sharedFile(String name) {
        return new File(android.os.Environment.getExternalStorageDirectory(), name);
    }

    /** null when the file is missing or can't be read. */
    public static String readSharedFile(Context context, String name) {
        File f = sharedFile(name);
        if (!f.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(b, 0, n, "UTF-8").trim();
        } catch (Exception e) {
            Logger.error(TAG, "readSharedFile error: " + e);
            return null;
        }
    }

    public static void writeSharedFile(Context context, String name, String content) {
        try (FileOutputStream out = new FileOutputStream(sharedFile(name))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.error(TAG, "writeSharedFile error: " + e);
        }
    }

    public static void deleteSharedFile(Context context) {
        sharedFile(PushUtils.getSharedFileName(context)).delete();
    }
}
