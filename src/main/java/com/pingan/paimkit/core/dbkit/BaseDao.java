/*
 * Abstract table accessor built on a DBHelper: subclasses supply the table name, its content URI
 * and field names, and inherit query, insert, replace, update, delete, clear and create operations
 * that all run on one cached SQLiteDatabase. Each operation opens the database lazily when the
 * cached handle is null, using getReadableDatabase for reads and getWritableDatabase for writes.
 * Most writes then call notifyDBChange; when a Handler was given at construction, this posts a
 * change on the table URI through the ContentResolver, and the ContentObserver registered at
 * construction passes it to every OnDbEventListener. Transactions use the same cached handle, so
 * begin, mark successful and end must run on one instance.
 */
package com.pingan.paimkit.core.dbkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// 生成数据表实现
public abstract class BaseDao {
    /**
     * 数据库事件回调
     *
     */
    public interface OnDbEventListener {
        public void onDatabaseChange(BaseDao baseDao, String tableName);
    }

    private static String TAG = "BaseDao";

    /**
     * Performs every SQL call; if it is null, opening a database throws IllegalStateException.
     */
    protected DBHelper mDbHelper;

    /**
     * 是否已经打开数据库
     */
    private boolean isOpenDB = false;

    /**
     * Created by addContentObserver and unregistered by removeContentObserver; stays null when no
     * Handler was passed.
     */
    private ContentObserver observerDB = null;

    /**
     * A HashSet, so adding the same listener twice registers it once; it is iterated on each
     * observed change.
     */
    private Set<OnDbEventListener> dbListenerSet = new HashSet<OnDbEventListener>();

    private Handler mHandler;

    /**
     * Cached handle shared by every operation; it is null until first use or after closeDb, unless
     * a subclass passes one in.
     */
    protected SQLiteDatabase db;

    private Context mContext;

    /**
     * Set to true only after initNotifyDBChange has registered an observer; notifyDBChange checks
     * it.
     */
    private boolean isNotifyDBChange;

    /**
     * Without a Context and a Handler, no observer is registered and change notifications stay
     * off.
     */
    public BaseDao(DBHelper dbHelper) {

        initNew(dbHelper, null, null, null, null);

    }

    /**
     * A non-null Handler registers a ContentObserver on the table URI during construction, so
     * context must then be non-null.
     */
    public BaseDao(DBHelper dbHelper, Context context, Handler handle) {

        initNew(dbHelper, null, context, handle, null);
    }

    public BaseDao(DBHelper dbHelper, SQLiteDatabase db) {
        initNew(dbHelper, db, null, null, null);
    }

    // 方便重载构造函数
    protected BaseDao(DBHelper dbHelper, SQLiteDatabase db, Context context, Handler handle, Object obj) {
        initNew(dbHelper, db, context, handle, obj);
    }

    public boolean isNotifyDBChange() {
        return isNotifyDBChange;
    }

    public Context getContext() {
        return mContext;
    }
    public Handler getHandler() {
        return mHandler;
    }

    private void initNew(DBHelper dbHelper, SQLiteDatabase db, Context context, Handler handle, Object obj) {
        mDbHelper = dbHelper;
        this.db = db;
        mHandler = handle;
        mContext = context;
        isNotifyDBChange = false;
        // Both hooks run inside the BaseDao constructor, so subclass overrides of initColumn and
        // getTableContent execute before the subclass's own field initializers.
        initColumn(obj);
        initNotifyDBChange();
    }

    /**
     * Reuses the cached handle unless it is null or read-only. A read-only handle is dropped
     * through closeDb and replaced by the helper's writable one.
     */
    public SQLiteDatabase getWritableDatabase() {
        // if write db is null,need open write db;
        if (db == null || (db != null && db.isReadOnly())) {
            if (db != null) {//说明数据库是只读，需要关闭该db
                DBLog.v(TAG, "该关闭 write db :" + db + "   class:" + this);
                closeDb();
            }

            if (mDbHelper == null) {
                throw new IllegalStateException(" dbhelper object not  null");
            }
            isOpenDB = true;
            db = mDbHelper.getWritableDatabase();
        } else {
            DBLog.v(TAG, "已经从在 write db :" + db + "   class:" + this);

        }
        return db;
    }

    /**
     * Returns any cached handle as it is, even a writable one, and opens a readable one only when
     * nothing is cached.
     */
    public SQLiteDatabase getReadableDatabase() {
        if (db != null) {
            DBLog.v(TAG, "已经从在 read db :" + db + "   class:" + this);
        } else {

            if (mDbHelper == null) {
                throw new IllegalStateException(" dbhelper object not  null");
            }
            isOpenDB = true;
            db = mDbHelper.getReadableDatabase();
        }
        return db;
    }

    /**
     * setTransactionSuccessful and endTransaction act on the cached handle, so closeDb must not
     * run between them and this call because it nulls that handle.
     */
    public void beginTransaction() {
        if (db == null) {
            db = getWritableDatabase();
        }
        mDbHelper.beginTransaction(db);
    }

    public void setTransactionSuccessful() {
        mDbHelper.setTransactionSuccessful(db);
    }

    public void endTransaction() {
        mDbHelper.endTransaction(db);
    }

    public boolean inTransaction() {
        return mDbHelper.inTransaction(db);
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        if (db == null) {
            db = getWritableDatabase();
        }
        mDbHelper.beginTransactionWithListenerNonExclusive(db, transactionListener);
    }


    /**
     * Accepts null and skips cursors that are already closed.
     */
    public void close(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Asks the helper to close its database and clears the cached handle, so the next operation
     * reopens lazily.
     */
    public void closeDb() {
        if (db != null) {
            mDbHelper.closeDataBase();
            isOpenDB = false;
            db = null;
        }
    }

    public boolean isTableExists() {
        if (db == null) {
            db = getReadableDatabase();
        }
        return mDbHelper.isTableExists(db,getTableName());
    }


    public Cursor query() {

        return query(null);
    }

    public Cursor query(String[] colums) {
        if (db == null) {
            db = getReadableDatabase();
        }
        return mDbHelper.query(db,getTableName(), colums, null, null);
    }

    public Cursor query(String[] colums, String where, String[] args) {
        if (db == null) {
            db = getReadableDatabase();
        }
        return mDbHelper.query(db,getTableName(), colums, where, args);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (db == null) {
            db = getReadableDatabase();
        }
        return mDbHelper.rawQuery(db,sql, selectionArgs);
    }

    /**
     * Returns the helper's raw cursor without closing it, unlike queryToHashMap below;
     * close(Cursor) can release it.
     */
    public Cursor queryWhere(String where, String[] selectionArgs) {
        if (db == null) {
            db = getReadableDatabase();
        }
        return mDbHelper.queryToHashMap(db,getTableName(), where, selectionArgs);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        if (db == null) {
            db = getWritableDatabase();
        }
        int result = mDbHelper.update(db,getTableName(), values, whereClause, whereArgs);
        notifyDBChange();
        return result;
    }

    /**
     * The varargs go to the helper's own update overload; no where clause is built here.
     */
    public int update(ContentValues values,String... selectionArgs) {

        if (db == null) {
            db = getWritableDatabase();
        }
        int result = mDbHelper.update(db,getTableName(), values, selectionArgs);
        notifyDBChange();
        return result;
    }

    public int delete(int _id) {
        if (db == null) {
            db = getWritableDatabase();
        }
        int result = mDbHelper.delete(db,getTableName(), _id);
        notifyDBChange();
        return result;
    }

    /**
     * This overload does not call notifyDBChange.
     */
    public int delete(String where) {
        if (db == null) {
            db = getWritableDatabase();
        }
        return mDbHelper.delete(db,where, null, null);
    }

    public int delete(String whereClause, String[] whereArgs) {
        if (db == null) {
            db = getWritableDatabase();
        }
        int result = mDbHelper.delete(db,getTableName(), whereClause, whereArgs);
        notifyDBChange();
        return result;
    }

    /**
     * Wraps the single pair into arrays; the change notification comes from the array overload.
     */
    public int delete(String key, String args) {
        if (db == null) {
            db = getWritableDatabase();
        }
        return delete(new String[]{key}, new String[]{args});
    }

    public int delete(String[] keys, String[] args) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Returns 0 without touching the table when either array is null, empty or of a different
        // length from the other.
        if (keys == null || args == null || keys.length <= 0 || keys.length != args.length) {
            return 0;
        }
        // Builds one placeholder per key joined by "and": keys {"a","b"} give " a = ?   and b = ?
        // ", and args fill the placeholders in order.
        StringBuilder where = new StringBuilder(120);
        boolean isFirst = true;
        for (String key : keys) {
            where.append(" ");
            if (!isFirst) {
                where.append(" and ");
            }
            where.append(key).append(" = ? ");
            isFirst = false;
        }
        int result = mDbHelper.delete(db,getTableName(), where.toString(), args);
        notifyDBChange();
        return result;
    }

    /**
     * Returns false at once if the cached handle is already in a transaction, because this method
     * opens its own. The create statement from getTableCreateor runs only when isTableExists
     * reports the table missing, and only then is the transaction marked successful. An existing
     * table or any exception yields false.
     */
    public boolean createTable(DatabaseColumns colummClass) {

        if (db != null && mDbHelper.inTransaction(db)) {
            return false;
        }
        boolean result = false;
        beginTransaction();
        try {
            if (!isTableExists()) {
                mDbHelper.ExecSQL(db,colummClass.getTableCreateor());
                result = true;
                setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return result;
    }

    public int clearTable() {

        if (db == null) {
            db = getWritableDatabase();
        }
        int result = mDbHelper.clearTable(db,getTableName());
        notifyDBChange();
        return result;
    }

    public long insert(ContentValues insertValues) {
        if (db == null) {
            db = getWritableDatabase();
        }
        long result = mDbHelper.insert(db,getTableName(), null, insertValues);
        notifyDBChange();
        return result;
    }

    public long replace(ContentValues insertValues){
        if (db == null) {
            db = getWritableDatabase();
        }
        long result = mDbHelper.replace(db,getTableName(), null, insertValues);
        notifyDBChange();
        return result;
    }

    public ArrayList<HashMap<String, Object>> queryToHashMap() {
        if (db == null) {
            db = getReadableDatabase();
        }
        return queryToHashMap(null, null);

    }

    /**
     * Each row becomes a map through getDataFromCursor. On an exception the trace is printed and
     * the rows gathered so far are returned, and a non-null cursor is closed in finally.
     */
    public ArrayList<HashMap<String, Object>> queryToHashMap(String where, String[] selectionArgs) {
        if (db == null) {
            db = getReadableDatabase();
        }
        ArrayList<HashMap<String, Object>> mChatHistory = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        try {
            cursor = mDbHelper.queryToHashMap(db,getTableName(), where, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    mChatHistory.add(getDataFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mChatHistory;
    }

    protected abstract String getTableName();

    /**
     * URI used both to register the observer and by notifyDBChange.
     */
    public abstract Uri getTableContent();

    /**
     * Column names that getDataFromCursor reads besides _id.
     */
    protected abstract String[] getFieldNames();

    /**
     * Reads _id as an int and stores it as a string, then reads every name from getFieldNames as a
     * string. getColumnIndexOrThrow throws IllegalArgumentException for a name the cursor lacks,
     * which queryToHashMap catches, so the list ends early.
     */
    protected HashMap<String, Object> getDataFromCursor(Cursor cursor) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("_id", "" + cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        for (String filedName : getFieldNames()) {
            map.put(filedName, cursor.getString(cursor.getColumnIndexOrThrow(filedName)));
        }
        return map;
    }

    // 添加db事件监听器
    public void addDbEventListener(OnDbEventListener listener) {
        dbListenerSet.add(listener);
    }

    public void removeDbEventListener(OnDbEventListener listener) {
        dbListenerSet.remove(listener);
    }

    /**
     * Runs on the observer's Handler thread. A listener that adds or removes listeners inside the
     * callback breaks this iteration with ConcurrentModificationException.
     */
    private void dispatchDbListener() {
        Iterator<OnDbEventListener> iterator = dbListenerSet.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDatabaseChange(this, getTableName());
        }
    }

    protected void addContentObserver(Handler handler) {
        observerDB = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                dispatchDbListener();
                super.onChange(selfChange);
            }
        };
        // notifyForDescendants is true, so changes on URIs below the table URI are also delivered;
        // mContext must be set.
        mContext.getContentResolver().registerContentObserver(getTableContent(), true, observerDB);
    }

    protected void removeContentObserver() {
        mContext.getContentResolver().unregisterContentObserver(observerDB);
    }

    /**
     * Does nothing unless an observer was registered and a Context exists. Passing null as the
     * observer excludes none, so this DAO's own listeners also fire for its own writes.
     */
    protected void notifyDBChange() {
        if (isNotifyDBChange && mContext!=null) {
            mContext.getContentResolver().notifyChange(getTableContent(), null);
        }
    }

    /**
     * Called from the constructor; calling it again registers another observer and replaces the
     * reference held in observerDB.
     */
    public void initNotifyDBChange() {
        if (mHandler != null) {
            addContentObserver(mHandler);
            isNotifyDBChange = true;
        }
    }

    /**
     * isOpenDB is set by both open methods and cleared by closeDb, so collection closes only a
     * handle this instance opened and has not yet closed.
     */
    @Override
    protected void finalize() throws Throwable {
        if (isOpenDB) {//若数据库依然打开，那么关闭它
            closeDb();
        }

        super.finalize();
    }

    /**
     * 初始化表字段
     */
    protected void initColumn(Object obj) {
        // The default forwards to the no-argument hook; subclasses may override either, keeping in
        // mind that both run during the BaseDao constructor.
        initColumn();
    }

    /**
     * Empty by default.
     */
    protected void initColumn() {

    }
}
