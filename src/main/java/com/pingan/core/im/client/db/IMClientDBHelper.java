/*
 * Process-wide singleton database helper for paim_push_service.db at version 1. It passes the
 * three DAO classes to BaseDbHelper, and it owns a background HandlerThread whose Handler receives
 * the DAOs' content-observer callbacks. It also supplies the content authority "<package>.impush"
 * from which each DAO builds its URI.
 */
package com.pingan.core.im.client.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.pingan.core.im.db.BaseDbHelper;
import com.pingan.core.im.log.PALog;

import java.util.HashSet;
import java.util.Set;

public class IMClientDBHelper extends BaseDbHelper {
    /** 数据库文件名 */
    private static final String DATABASE_NAME = "paim_push_service.db";
    private static final int DATABASE_VERSION = 1;
    private final Handler handler;
    private final String authority;
    private static volatile IMClientDBHelper helper = null;
    /**
     * Classes passed to the base helper with the database name and version.
     */
    private static Set<Class<?>> childrenClasses = new HashSet<Class<?>>();
    static {
        childrenClasses.add(IMClientConversationDao.class);
        childrenClasses.add(IMClientConfigDao.class);
        childrenClasses.add(IMClientPacketDao.class);
    }

    /**
     * @return IMClientDBHelper
     */
    public static IMClientDBHelper getHelper(Context context) {
        // Double-checked locking over a volatile field; only the first caller's context builds the
        // helper, and contexts passed later are ignored.
        if (helper == null) {
            synchronized (IMClientDBHelper.class) {
                if (helper == null) {
                    helper = new IMClientDBHelper(context);
                }
            }
        }
        return helper;
    }

    private IMClientDBHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION, childrenClasses);
        // One thread is started per helper instance, so the singleton yields a single DB_Thread
        // shared by every DAO observer.
        HandlerThread ht = new HandlerThread("DB_Thread");
        ht.start();
        Looper langueLooper = ht.getLooper();
        handler = new Handler(langueLooper);
        // The authority depends on the package name, so each app that includes this code gets its
        // own provider URIs.
        this.authority = context.getApplicationInfo().packageName + ".impush";
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * @return the authority
     */
    public String getAuthority() {
        // Logs on every call, and each DAO's getContentUri calls it on every query, update and
        // notification.
        PALog.i("IMClientDBHelper","authority = " +  authority);
        return authority;
    }
}
