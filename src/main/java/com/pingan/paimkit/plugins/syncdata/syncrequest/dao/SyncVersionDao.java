/*
 * Reads and writes sync_version rows through BaseDao helpers, one row per sync key. getSyncVersion
 * loads both stored versions into an IMSyncVersion, and updateSyncVersion writes both back with
 * replace. getLocalVersion and getContactServerVersion return the stored client version for a key,
 * falling back to 0. updateClientVersion changes only the client column and inserts the row if it
 * is absent.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;

public class SyncVersionDao extends BaseDao
{
    /**
     * Null until initColumn runs; getTableName, getFieldNames and getTableContent dereference it.
     */
    private SyncVersionColumns mColumns;
    public SyncVersionDao(DBHelper helper)
    {
        super(helper);
    }

    /**
     * 根据Key 读取版本号并写入传入的对象
     */
    public void getSyncVersion(IMSyncVersion version) {
        if (version == null) {
            return;
        }

        Cursor cursor = null;

        try {
            // The key is bound as a string, matching the string-array form of the query arguments.
            cursor = queryWhere(SyncVersionColumns.SYNC_KEY + " = ?", new String[] { String.valueOf(version.getKey()) });
            if (cursor == null) {
                return;
            }
            // Only the first matching row is read; with no row the passed object keeps its current
            // values.
            if (cursor.moveToNext()) {
                // initValue takes the server version first and the client version second.
                version.initValue(mColumns.getLong(cursor, SyncVersionColumns.SYNC_SERVER_VERSION), mColumns.getLong(cursor, SyncVersionColumns.SYNC_CLIENT_VERSION));
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            PALog.e("SyncVersionDao", "getSyncVersion异常" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查找key为3的客户端版本号
     */
    public long getContactServerVersion() {
        Cursor cursor = null;

        try {
            // Reads the client-version column of key 3, the same value getLocalVersion(3) returns.
            cursor = queryWhere(SyncVersionColumns.SYNC_KEY + " = ?", new String[] { String.valueOf(3) });
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToNext()) {
                return mColumns.getLong(cursor, SyncVersionColumns.SYNC_CLIENT_VERSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PALog.e("SyncVersionDao", "getContactServerVersion异常" + e.getMessage());
        } finally {
            close(cursor);
        }

        // 0 is returned when the cursor is null, no row matches, or the query throws, so callers
        // cannot tell a missing row from version 0.
        return 0;
    }

    /**
     * 查找对应key的客户端版本号
     */
    public long getLocalVersion(int type) {
        Cursor cursor = null;

        try {
            cursor = queryWhere(SyncVersionColumns.SYNC_KEY + " = ?", new String[] { String.valueOf(type) });
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToNext()) {
                return mColumns.getLong(cursor, SyncVersionColumns.SYNC_CLIENT_VERSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PALog.e("SyncVersionDao", "getContactServerVersion异常" + e.getMessage());
        } finally {
            close(cursor);
        }

        return 0;
    }

    /**
     * 保存客户端和服务器版本号
     */
    public boolean updateSyncVersion(IMSyncVersion version) {
        if (version == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(SyncVersionColumns.SYNC_KEY, version.getKey());
        values.put(SyncVersionColumns.SYNC_CLIENT_VERSION, version.getValue());
        values.put(SyncVersionColumns.SYNC_SERVER_VERSION, version.getServerValue());

        // Writes all three columns as one row, so both stored versions are overwritten together.
        long rowId = replace(values);

        return rowId >= 0;
    }

    /**
     * 设置客户端版本号，记录不存在时插入
     */
    public boolean updateClientVersion(String key, String value) {

        ContentValues values = new ContentValues();

        values.put(SyncVersionColumns.SYNC_CLIENT_VERSION, value);

        // Updates first; a count of 0 means no row has this key, so the key is added and the row
        // inserted, while a negative count fails.
        long rowNum = update(values, SyncVersionColumns.SYNC_KEY + " = ?", new String[] {key});

        if (rowNum == 0) {
            values.put(SyncVersionColumns.SYNC_KEY, key);

            long rowId = insert(values);

            // An insert result of 0 is treated as failure along with negative ones.
            if (rowId <= 0) {
                return false;
            }
        } else if (rowNum < 0) {
            return false;
        }

        return true;
    }

    /**
     * 在此可以初始化Model类
     */
    @Override
    protected void initColumn() {
        // Creates the column model that the table-name, field-name and Uri methods below read.
        mColumns = new SyncVersionColumns();
    }

    /**
     * 获取表名,该表名称必须唯一
     */
    @Override
    protected String getTableName() {
        return mColumns.getTableName();
    }

    @Override
    protected String[] getFieldNames() {
        return mColumns.getFiedName();
    }

    /**
     * 获取表的Uri，ContentResolver使用， 如果有些表没有Uri，请在返回null.
     */
    @Override
    public Uri getTableContent()
    {
        return mColumns.getTableContent();
    }
}
