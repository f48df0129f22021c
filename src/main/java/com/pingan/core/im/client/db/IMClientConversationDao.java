/*
 * Keeps the logged-in user and that user's connection state in table t_conversation. It uses the
 * same ContentResolver URI and observer-to-listener pattern as the config DAO. updateCurrentUser
 * writes a row marked is_current "Y", and getCurrentUser reads it back; IMClientConfigDao scopes
 * its own rows by that name. Connection state is read and written for the user name from
 * IMClientConfig, not the one from getCurrentUser. The writers and getConnectState are
 * synchronized on the instance.
 */
package com.pingan.core.im.client.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IMClientConversationDao implements IMClientDaoInterface {
    private static final String TAG = IMClientConversationDao.class.getSimpleName();
    public static final String TABLE_NAME = "t_conversation";
    public static final String[] FIELD_NAMES = new String[] { IMClientConversationColumns.LOGIN_USER,
            IMClientConversationColumns.IS_CURRENT, IMClientConversationColumns.CONNECT_STATE };
    /**
     * connect_state is declared INTEGER, yet it is written as a string and parsed back with
     * Integer.parseInt in getConnectState.
     */
    public static final String[] FIELD_TYPES = new String[] { "TEXT", "TEXT", "INTEGER" };

    private Context context;
    private final IMClientDBHelper helper;
    private ContentObserver dbObserver;
    private final ArrayList<OnDbEventListener> listenerList = new ArrayList<OnDbEventListener>(3);

    public IMClientConversationDao(Context context) {
        this.context = context;
        this.helper = IMClientDBHelper.getHelper(context);
        dbObserver = new DBContentObserver(IMClientDBHelper.getHelper(context).getHandler());
        // Unlike IMClientConfigDao, there is no null check on the resolver before registering the
        // observer.
        context.getContentResolver().registerContentObserver(getContentUri(), true, dbObserver);
    }

    @Override
    public String[] getFieldName() {
        return FIELD_NAMES;
    }

    @Override
    public String[] getFieldType() {
        return FIELD_TYPES;
    }

    @Override
    public void notifyDBChange() {
        context.getContentResolver().notifyChange(getContentUri(), null);
    }

    @Override
    public Uri getContentUri() {
        return Uri.parse("content://" + IMClientDBHelper.getHelper(context).getAuthority() + "/" + getTableName());
    }

    @Override
    public void addDbEventListener(OnDbEventListener l) {
        synchronized (listenerList) {
            listenerList.add(l);
        }
    }

    @Override
    public void removeDbEventListener(OnDbEventListener l) {
        synchronized (listenerList) {
            listenerList.remove(l);
        }
    }

    @Override
    public void dispatchDbListener() {
        synchronized (listenerList) {
            Iterator<OnDbEventListener> iterator = listenerList.iterator();
            while (iterator.hasNext()) {
                iterator.next().onDatabaseChange(helper, getTableName());
            }
        }
    }

    private class DBContentObserver extends ContentObserver {
        public DBContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            dispatchDbListener();
            super.onChange(selfChange);
        }
    }

    /**
     * An empty name returns false before anything is written. Otherwise the name is also saved to
     * shared preferences, helper.clear is called with this DAO, and then a row marked current is
     * inserted. Success means the insert returned a URI; any exception is printed and yields
     * false.
     */
    public synchronized boolean updateCurrentUser(String userName) {
        boolean isSuccess = false;
        try {
            if (TextUtils.isEmpty(userName)) {
                return isSuccess;
            }
            if (!TextUtils.isEmpty(userName)) {
                // Writes through AppGlobal's application context into preferences "MI_USERNAME"
                // under key "mi_username", not through this DAO's own context.
                SharedPreferencesUtil.setValue(AppGlobal.getInstance().getApplicationContext(), "MI_USERNAME",
                        "mi_username", userName);
            }
            ContentValues values = new ContentValues();
            values.put(IMClientConversationColumns.LOGIN_USER, userName);
            values.put(IMClientConversationColumns.IS_CURRENT, "Y");
            helper.clear(this);
            Uri uri = context.getContentResolver().insert(getContentUri(), values);
            PALog.i(TAG, "updateCurrentUser,uri = " + getContentUri().toString() + ",进程：" + Process.myPid());
            isSuccess = uri == null ? false : true;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns "" when the query yields no cursor or throws, null when no row is marked current,
     * and otherwise login_user from the first current row. Callers must handle both "" and null:
     * getConcfig checks only null, while updateConfig treats both as no user.
     */
    public String getCurrentUser() {
        Cursor cursor = null;
        String userName = null;
        try {
            cursor = context
                    .getContentResolver()
                    .query(getContentUri(), new String[] { IMClientConversationColumns.LOGIN_USER },
                            IMClientConversationColumns.IS_CURRENT + " =?", new String[] { "Y" }, null);
            if (cursor == null) {
                return "";
            }
            // Logs the process id, which shows which process made the read.
            PALog.i(TAG, "getCurrentUser,uri = " + getContentUri().toString() + ",进程：" + Process.myPid());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                userName = cursor.getString(cursor.getColumnIndexOrThrow(IMClientConversationColumns.LOGIN_USER));
                break;
            }
        } catch (Exception e) {
           e.printStackTrace();
           return "";
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userName;
    }

    /**
     * Only updates an existing row whose login_user equals IMClientConfig's username; it never
     * inserts one. So with no such row, effectedRows is 0 and the result is false. It returns true
     * without writing when the stored state already equals the argument. Example: stored 1, call 1
     * gives true with no write, call 2 updates one row and gives true.
     */
    public synchronized boolean updateConnectState(int connectState) {
        if (TextUtils.isEmpty(IMClientConfig.getInstance().getUsername())) {
            return false;
        }
        boolean isSuccess = false;
        int effectedRows = 0;
        try {

            // getConnectState returns -1 for a missing row or value, so any real state differs
            // from it and the update goes ahead.
            if (getConnectState() == connectState) {
                return true;
            }
            ContentValues values = new ContentValues();
            String userName = IMClientConfig.getInstance().getUsername();
            values.put(IMClientConversationColumns.LOGIN_USER, userName);
            values.put(IMClientConversationColumns.IS_CURRENT, "Y");
            // Stored as text to match how getConnectState reads it back.
            values.put(IMClientConversationColumns.CONNECT_STATE, connectState + "");
            effectedRows = context.getContentResolver().update(getContentUri(), values,
                    IMClientConversationColumns.LOGIN_USER + " =?", new String[] { userName });
            PALog.i(TAG, "updateConnectState,uri = " + getContentUri().toString() + ",进程：" + Process.myPid());
            isSuccess = effectedRows > 0;
        } catch (IllegalArgumentException e) {
           e.printStackTrace();
            PALog.e(TAG, Log.getStackTraceString(e));
            PALog.e(TAG, "updateConnectState,uri = " + getContentUri().toString() + ",进程：" + Process.myPid());
        }
        return isSuccess;
    }

    /**
     * Returns -1 when there is no cursor, no row or an empty value, and on any exception,
     * including a non-numeric stored value. It is called from inside updateConnectState; the
     * monitor is reentrant, so that nested call does not block.
     */
    public synchronized int getConnectState() {
        Cursor cursor = null;
        String connectState = null;
        int result = -1;
        ContentResolver resolver = context.getContentResolver();
        // Keyed by IMClientConfig's username, so a row written by updateCurrentUser is found only
        // when both names agree.
        String userName = IMClientConfig.getInstance().getUsername();
        try {
            cursor = resolver
                    .query(getContentUri(), new String[] { IMClientConversationColumns.CONNECT_STATE },
                            IMClientConversationColumns.LOGIN_USER + " =?",
                            new String[] { userName }, null);
            if (cursor == null) {
                return result;
            }
            cursor.moveToFirst();
            // Reads only the first matching row; the break leaves the loop after it.
            while (!cursor.isAfterLast()) {
                connectState = cursor.getString(cursor.getColumnIndexOrThrow(IMClientConversationColumns.CONNECT_STATE));
                break;
            }
            if (!TextUtils.isEmpty(connectState)) {
                // A non-numeric value throws NumberFormatException, which the general catch
                // absorbs, leaving -1.
                result = Integer.parseInt(connectState);
            }
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Same conversion as in IMClientConfigDao: absent map keys become the text "null".
     */
    private ContentValues genContentValues(HashMap<String, Object> map, String[] filedNames) {
        ContentValues values = new ContentValues();
        for (String name : filedNames) {
            if (map != null) {
                values.put(name, map.get(name) + "");
            }
        }
        return values;
    }

    /**
     * Column names for t_conversation; BaseColumns adds _ID and _COUNT.
     */
    public final static class IMClientConversationColumns implements BaseColumns {
        public static final String LOGIN_USER = "login_user";
        public static final String IS_CURRENT = "is_current";
        public static final String CONNECT_STATE = "connect_state";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
