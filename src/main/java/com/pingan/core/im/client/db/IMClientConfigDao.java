package com.pingan.core.im.client.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IMClientConfigDao implements IMClientDaoInterface {
    private static final String TAG = "IMClientConfigDao";
    public static final String TABLE_NAME = "t_config";
    /**
     * Column order matches FIELD_TYPES; all three columns are TEXT.
     */
    public static final String[] FIELD_NAMES = new String[] { IMClientConfigColumns.CONFIG_USER,
            IMClientConfigColumns.CONFIG_KEY, IMClientConfigColumns.CONFIG_VALUE };
    public static final String[] FIELD_TYPES = new String[] { "TEXT", "TEXT", "TEXT" };

    private Context context;
    private final IMClientDBHelper helper;
    private ContentObserver dbObserver;
    /**
     * Guarded by synchronizing on the list itself in add, remove and dispatch.
     */
    private final ArrayList<OnDbEventListener> listenerList = new ArrayList<OnDbEventListener>(3);

    public IMClientConfigDao(Context context) {
        this.context = context;
        this.helper = IMClientDBHelper.getHelper(context);
        // Passing the helper's handler makes onChange run on the DB_Thread HandlerThread, so
        // listeners are called there and not on the main thread.
        dbObserver = new DBContentObserver(IMClientDBHelper.getHelper(context).getHandler());
        // With no resolver the observer is never registered, so listeners added later never fire.
        if (context.getContentResolver() == null) {
            return;
        }
        // notifyForDescendants is true, so changes to row URIs under the table path also reach the
        // listeners.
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
        // Notifying the table URI also triggers this DAO's own observer, which in turn calls
        // dispatchDbListener.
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
        // The lock is reentrant, so a listener that adds or removes itself from inside
        // onDatabaseChange on the same thread changes the list mid-iteration and the iterator
        // throws ConcurrentModificationException.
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
     * Upsert for the current user. An empty key returns false. A non-empty value equal to the
     * stored one returns true without writing. Otherwise the code updates the row matching key and
     * user and inserts one only if no row changed. Example: stored "a"="x": ("a","x") gives true
     * with no write, ("a","y") updates one row and gives true, and a new key updates 0 rows and
     * then inserts.
     */
    public synchronized boolean updateConfig(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The equality shortcut applies only to non-empty values, so an empty or null value is
        // always written.
        if (!TextUtils.isEmpty(value)) {
            if (value.equals(getConcfig(key))) {
                return true;
            }
        }
        IMClientConversationDao dao = IMClientDBController.getInstance().getIMClientConversationDao();
        String currentUser = dao.getCurrentUser();
        // getCurrentUser can return "" on a read failure as well as null, and both stop the write
        // here.
        if (TextUtils.isEmpty(currentUser)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(IMClientConfigColumns.CONFIG_USER, currentUser);
        values.put(IMClientConfigColumns.CONFIG_KEY, key);
        values.put(IMClientConfigColumns.CONFIG_VALUE, value);
        ContentResolver resolver = context.getContentResolver();
        int effectedRows = 0;
        effectedRows = resolver.update(getContentUri(), values, IMClientConfigColumns.CONFIG_KEY + " =? and "
                + IMClientConfigColumns.CONFIG_USER + " = ?",new String[] { key, currentUser });
        // No row matched key and user, so a new one is inserted; a null insert URI counts as
        // failure.
        if (effectedRows <= 0) {
            Uri uri = resolver.insert(getContentUri(), values);
            effectedRows = uri == null ? 0 : 1;
        }
        return effectedRows > 0;
    }

    /**
     * Returns null for an empty key, a null cursor or no matching row, and "" when there is no
     * current user. Otherwise it returns the value of the first row that matches key and user.
     */
    public String getConcfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        IMClientConversationDao dao = IMClientDBController.getInstance().getIMClientConversationDao();
        String currentUser = dao.getCurrentUser();
        if (currentUser == null) {
            return "";
        }
        Cursor cursor = context
                .getContentResolver()
                .query(getContentUri(), new String[] { IMClientConfigColumns.CONFIG_VALUE }, IMClientConfigColumns.CONFIG_KEY + " =? and "
                        + IMClientConfigColumns.CONFIG_USER + " = ?",
                        new String[] { key, currentUser }, null);
        if (cursor == null) {
            return null;
        }
        String result = null;
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // result stays null; when a row exists the loop reads only that first row.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result = cursor.getString(cursor.getColumnIndexOrThrow(IMClientConfigColumns.CONFIG_VALUE));
            break;
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * Converts every listed field with string concatenation, so a key absent from the map is
     * stored as the text "null".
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
     * Column names for t_config; BaseColumns also brings in _ID and _COUNT.
     */
    public final static class IMClientConfigColumns implements BaseColumns {
        public static final String CONFIG_USER = "config_user";
        public static final String CONFIG_KEY = "config_key";
        public static final String CONFIG_VALUE = "config_value";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
