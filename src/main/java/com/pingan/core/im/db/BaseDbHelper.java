/*
 * Opens one SQLite database whose tables are described by a set of classes, each read by
 * reflection for public static TABLE_NAME, FIELD_NAMES and FIELD_TYPES. Every table gets an
 * autoincrement _id column, and an upgrade drops each listed table and recreates it empty. The
 * query and write helpers take an IMClientDaoInterface for the table name and column order, and
 * each successful write calls its notifyDBChange, some only when asked. Failures are caught and
 * reported through return values such as null, 0, -1 or false instead of exceptions.
 */
package com.pingan.core.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pingan.core.im.client.db.IMClientDaoInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BaseDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "BaseDbHelper";
    /**
     * Holds the table-describing classes read by onCreate and onUpgrade; it is set once in the
     * constructor.
     */
    private Set<Class<?>> childrenClasses = null;
    /**
     * Holds the last database handed out by a query method, kept so close() can close it.
     */
    private SQLiteDatabase mDb = null;

    protected class ContentValuesBuilder {
        private ContentValues cv;

        public ContentValuesBuilder() {
            cv = new ContentValues();
        }

        public ContentValuesBuilder put(String k, Object v) {
            // Entries with an empty key or a null value are skipped, so those columns are left out
            // of the insert or update.
            if (TextUtils.isEmpty(k) || null == v) {
                return this;
            }

            // Every value is stored as its string form, so Integer 5 becomes "5".
            cv.put(k, v + "");
            return this;
        }

        public ContentValues getContentValues() {
            return cv;
        }
    }

    public BaseDbHelper(Context context, String db_name, int dbVersion, Set<Class<?>> children) {
        super(context, db_name, null, dbVersion);
        childrenClasses = children;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Object[] classes = childrenClasses.toArray();
        for (int ii = 0; ii < classes.length; ii++) {
            Class<?> cla = (Class<?>)classes[ii];
            try {
                // Builds one CREATE statement per class, pairing names and types by index. For
                // TABLE_NAME "msg", FIELD_NAMES {"a","b"} and FIELD_TYPES {"TEXT","INTEGER"} it
                // gives create table if not exists msg( _id INTEGER primary key autoincrement,a
                // TEXT,b INTEGER);.
                String sqliteTable = "create table if not exists " + (String) cla.getField("TABLE_NAME").get(cla) + "( "
                    + "_id" + " INTEGER primary key autoincrement,";
                String[] fieldNames = (String[]) cla.getField("FIELD_NAMES").get(cla);
                String[] fieldTypes = (String[]) cla.getField("FIELD_TYPES").get(cla);

                for (int jj = 0; jj < fieldNames.length; jj++) {
                    sqliteTable += fieldNames[jj];
                    sqliteTable += " ";
                    sqliteTable += fieldTypes[jj];
                    // The comma is left off after the last column so the list closes directly
                    // before the parenthesis.
                    if (!(fieldNames.length - 1 == jj)) {
                        sqliteTable += ",";
                    }
                }
                sqliteTable += ");";
                db.execSQL(sqliteTable);
            } catch (Exception e) {
                // A class lacking one of the fields is printed and skipped, and the other tables
                // are still created.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Object[] classes = childrenClasses.toArray();
        for (int i = 0; i < classes.length; i++) {
            Class<?> cla = (Class<?>)classes[i];
            try {
                // Every listed table is dropped, so all rows are lost; onCreate then rebuilds the
                // tables from the current field lists.
                String sqliteTable = "drop table if exists " + (String) cla.getField("TABLE_NAME").get(cla);
                db.execSQL(sqliteTable);
            } catch (Exception e) {
            }
        }
        onCreate(db);
    }

    @Override
    public void close() {
        // Closes the database kept from the last query before the helper closes its own.
        if (mDb != null) {
            mDb.close();
        }
        mDb = null;
        super.close();
    }

    /**
     * 查询操作
     * 
     * @param istr
     *            sql语句
     * @param args
     *            其他参数
     * @return 游标，失败时为null
     */
    public Cursor query(String istr, String[] args) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cur = db.rawQuery(istr, args);
            // The database is remembered only after rawQuery succeeds; a failure returns null.
            mDb = db;
            return cur;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询整张表
     * 
     * @param dao
     * @return 游标，失败时为null
     */
    public Cursor query(IMClientDaoInterface dao) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cur = db.rawQuery("select * from " + dao.getTableName(), null);
            mDb = db;
            return cur;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 清除数据
     * 
     * @return 是否成功
     */
    public boolean clear(IMClientDaoInterface dao) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "delete from " + dao.getTableName() + ";";
            db.execSQL(sql);
            // After all rows are deleted, onCreate re-runs create table if not exists for every
            // listed class, which leaves existing tables as they are and adds any that are
            // missing.
            onCreate(db);
        } catch (Exception e) {
            return false;
        }
        dao.notifyDBChange();
        return true;
    }

    /**
     * 按_id更新数据
     * 
     * @param id
     * @param fvs
     *            按字段顺序的值
     * @return 更新的行数
     */
    public int update(long id, String[] fvs, IMClientDaoInterface dao) {
        int result;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String where = "_id=?";
            String[] whereValue = {String.valueOf(id)};
            ContentValues value = new ContentValues();
            String[] fields = dao.getFieldName();
            // Values are matched to columns by position in getFieldName(); an fvs shorter than the
            // field list throws, and the catch returns 0 with no notification.
            for (int ii = 0; ii < fields.length; ii++) {
                value.put(fields[ii], fvs[ii]);
            }
            result = db.update(dao.getTableName(), value, where, whereValue);
        } catch (Exception e) {
            return 0;
        }
        dao.notifyDBChange();
        return result;
    }

    /**
     * 插入数据
     * 
     * @param fvs
     *            按字段顺序的值
     * @return 新行id，失败时为-1
     */
    public long insert(String[] fvs, IMClientDaoInterface dao) {
        long result;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues value = new ContentValues();
            String[] fields = dao.getFieldName();
            for (int ii = 0; ii < fields.length; ii++) {
                value.put(fields[ii], fvs[ii]);
            }
            // insertOrThrow raises on a constraint failure instead of returning -1, so every
            // failure reaches the catch, which returns -1 without notification; a short fvs fails
            // the same way.
            result = db.insertOrThrow(dao.getTableName(), null, value);
        } catch (Exception e) {
            return -1;
        }
        dao.notifyDBChange();
        return result;
    }

    /**
     * 设置值 ContentValues
     * 
     * @param outMsg
     * @param fields
     * @return
     */
    private ContentValues genContentValues(HashMap<String, Object> outMsg, String[] fields) {
        ContentValuesBuilder cvb = new ContentValuesBuilder();
        for (String field : fields) {
            // Only columns named by the dao are taken from the map; keys missing from the map or
            // holding null are left out, and a null map gives empty values.
            if (outMsg != null)
                cvb.put(field, outMsg.get(field));
        }
        return cvb.getContentValues();
    }

    /**
     * 插入一条数据
     * 
     * @param value
     *            数据值
     * @return long
     */
    public long insert(HashMap<String, Object> value, IMClientDaoInterface dao) {
        return this.insert(value, true, dao);
    }

    /**
     * 插入一条数据
     * 
     * @param value
     *            数据值
     * @param notification
     *            是否通知数据变化
     * @return long
     */
    public long insert(HashMap<String, Object> value, boolean notification, IMClientDaoInterface dao) {
        long result;
        try {
            result = getWritableDatabase().insertOrThrow(dao.getTableName(), null, genContentValues(value, dao.getFieldName()));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // With notification off, the row is still inserted and only the callback is skipped.
        if (!notification) {
            return result;
        }
        dao.notifyDBChange();
        return result;
    }

    /**
     * 插入多条数据
     * 
     * @param c
     * @return 成功插入的条数，失败时为-1
     */
    public long insert(List<HashMap<String, Object>> c, IMClientDaoInterface dao) {
        if (c == null) {
            return 0;
        }
        long result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (HashMap<String, Object> map : c) {
                // Counts the rows that got a positive id. If one insert throws, -1 is returned and
                // the rows inserted before it stay in the table.
                long ret = db.insertOrThrow(dao.getTableName(), null, genContentValues(map, dao.getFieldName()));
                if (ret > 0) {
                    result++;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        dao.notifyDBChange();
        return result;
    }

    /**
     * 替换数据
     * 
     * @param value
     * @return 新行id，失败时为0
     */
    public long replace(HashMap<String, Object> value, String index, IMClientDaoInterface dao) {
        long result;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Deletes any rows whose index column matches the map's value as a string, then
            // inserts the map as a new row with a new _id; a missing key is matched as "null".
            db.execSQL("delete from " + dao.getTableName() + " where " + index + " = ?", new Object[] {"" + value.get(index)});
            result = db.insertOrThrow(dao.getTableName(), null, genContentValues(value, dao.getFieldName()));
        } catch (Exception e) {
            return 0;
        }
        dao.notifyDBChange();
        return result;
    }

    /**
     * 修改一条数据
     * 
     * @param value
     *            数据值
     * @param where
     *            条件字段
     * @return int
     */
    public int update(HashMap<String, Object> value, IMClientDaoInterface dao, String... where) {
        return this.update(value, true, dao, where);
    }

    /**
     * 修改一条数据
     * 
     * @param value
     *            数据值
     * @param notification
     *            是否通知数据变化
     */
    public int update(HashMap<String, Object> value, boolean notification, IMClientDaoInterface dao, String... where) {
        // A null or empty where list returns 0 without opening the database.
        if (where != null && where.length > 0) {
            int result;
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = genContentValues(value, dao.getFieldName());
                String whereClause[] = new String[where.length];
                StringBuffer sqlStr = new StringBuffer();
                // Builds an AND of equality tests from the map's own values: where {"uid","type"}
                // gives uid=? and type=?, bound to value.get("uid") and value.get("type") as
                // strings. The where columns are also in the ContentValues, so they are set to the
                // same values.
                sqlStr.append(where[0] + "=?");
                whereClause[0] = value.get(where[0]) + "";
                for (int ii = 1; ii < where.length; ii++) {
                    sqlStr.append(" and " + where[ii] + "=?");
                    whereClause[ii] = value.get(where[ii]) + "";
                }
                result = db.update(dao.getTableName(), values, sqlStr.toString(), whereClause);
            } catch (Exception e) {
                return 0;
            }
            if (notification) {
                dao.notifyDBChange();
            }
            return result;
        }
        return 0;
    }

    /**
     * 更新多条数据
     * 
     * @param c
     * @return 成功更新的条数，失败时为-1
     */
    public long update(List<HashMap<String, Object>> c, String index, IMClientDaoInterface dao) {
        if (c == null) {
            return 0;
        }
        long result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (HashMap<String, Object> map : c) {
                // Each map is matched on its own index value and counts once if it changed one or
                // more rows. A failure returns -1 after the earlier updates are already written.
                String[] whereClause = {map.get(index) + ""};
                ContentValues values = genContentValues(map, dao.getFieldName());
                if (db.update(dao.getTableName(), values, index + "=?", whereClause) > 0) {
                    result++;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        dao.notifyDBChange();
        return result;
    }

    /**
     * 删除数据
     * 
     * @param keyColumn
     *            列名
     * @param oid
     *            oid值
     * @param notification
     *            是否通知数据变化
     * @return boolean
     */
    public boolean delete(String keyColumn, String oid, boolean notification, IMClientDaoInterface dao) {
        try {
            String sql = "delete from " + dao.getTableName() + " where " + keyColumn + " = ?";
            // The key is bound as a parameter, and true is returned even when no row matched.
            getWritableDatabase().execSQL(sql, new String[] {oid});
        } catch (Exception e) {
            return false;
        }
        if (notification) {
            dao.notifyDBChange();
        }
        return true;
    }
}
