/*
 * Stores data-usage records in an SQLite table reached through SqlHelper, using one shared
 * instance bound to the application context. createTable must run before insert, while read checks
 * for the table before it queries. insert keys each row by its start time and remembers the last
 * start time it wrote, so repeated writes for one session update a single row. read returns the
 * rows from a given start time on, newest first.
 */
package com.gensee.pacx_kzkt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.bean.watch.DataUsageBean;

import java.util.ArrayList;

public class DataUsageDB {
    private static final String KEY_WATCH_TIME = "watchTime";
    private static final String KEY_DATA_USAGE = "dataUsage";
    /**
     * Built when the class loads, so KzktApplication.getAppInstance() must already return the
     * application the first time DataUsageDB is touched.
     */
    private static DataUsageDB dataUsageDB = new DataUsageDB(KzktApplication.getAppInstance());
    private static final String KEY_START_TIME="startTime";
    private static final String KEY_USERID="userId";
    private static final String KEY_WEBCAST_ID="webcastId";
    public static DataUsageDB getIns(){
        return dataUsageDB;
    }
    Context context;

    public DataUsageDB(Context context) {
        this.context = context;
    }
    private static final String KEY_TABLE_NAME = "dataUsageCount";

    /**
     * Creates the table only if it is missing, so repeated calls leave existing rows untouched;
     * startTime as primary key allows one row per start time.
     */
    public void createTable(){
        SqlHelper sqlHelper = SqlHelper.getSqlHelper(context);
        SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();
        String table = "Create Table If Not Exists "+KEY_TABLE_NAME+"("+
                KEY_START_TIME+" BIGINT primary key,"+
                KEY_WATCH_TIME + " integer(6),"
                + KEY_DATA_USAGE + " integer(9),"
                + KEY_USERID + " varchar(20),"
                + KEY_WEBCAST_ID + " varchar(100)"
                + ")";
        sqLiteDatabase.execSQL(table);
        sqLiteDatabase.close();
    }
    /**
     * Start time of the most recent insert; being static, it is shared by every instance and lasts
     * until the process ends.
     */
    private static long lastTime;
    public boolean insert(DataUsageBean dataUsageBean){
        SqlHelper sqlHelper = SqlHelper.getSqlHelper(context);
        SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();
        LogUtils.e(dataUsageBean.getStartTime()+"<startime"+lastTime);
        ContentValues values = new ContentValues();
        // A usage of zero is replaced by an estimate of 25 per unit of watch time, e.g. watchTime
        // 120 gives 3000, cast back to int.
        if(dataUsageBean.getDataUsage()==0) {
            dataUsageBean.setDataUsage((int) (dataUsageBean.getWatchTime() * 25L));
        }
        values.put(KEY_START_TIME,dataUsageBean.getStartTime());
        values.put(KEY_WATCH_TIME,dataUsageBean.getWatchTime());
        values.put(KEY_USERID,dataUsageBean.getUserId());
        values.put(KEY_DATA_USAGE,dataUsageBean.getDataUsage());
        values.put(KEY_WEBCAST_ID,dataUsageBean.getWebcastId());
        // same start time as the previous write: overwrite that row
        long rowId;
        if(lastTime==dataUsageBean.getStartTime()) {
            rowId = sqLiteDatabase.replace(KEY_TABLE_NAME, null, values);
        }else{
            // startTime is the primary key. If a row with this startTime already exists and was
            // not the last write, SQLiteDatabase.insert returns -1 and the row is replaced instead.
            rowId = sqLiteDatabase.insert(KEY_TABLE_NAME,null,values);
            if (rowId == -1) {
                rowId = sqLiteDatabase.replace(KEY_TABLE_NAME, null, values);
            }
        }
        sqLiteDatabase.close();
        // Recorded after the write, even a failed one, so the next call with the same start time
        // goes straight to replace.
        lastTime = dataUsageBean.getStartTime();
        // True only if insert or replace wrote the row.
        return rowId != -1;
    }

    /**
     * Returns null rather than an empty list when the table is missing or no row has startTime at
     * or after the given value, so callers must check for null.
     */
    public ArrayList<DataUsageBean> read(long startTime){
        long now = System.currentTimeMillis();
        ArrayList<DataUsageBean> list = new ArrayList<>();
        SqlHelper sqlHelper = SqlHelper.getSqlHelper(context);
        SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();
        // The bound is concatenated into the SQL as a number; descending order puts the latest
        // start time first.
        String sql = "select * from " + KEY_TABLE_NAME + " where startTime >= "+startTime+" order by startTime desc";
        if(!isTableExists(sqLiteDatabase,KEY_TABLE_NAME)){
            return null;
        }
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{});
        if (cursor.getCount() <= 0) {
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }
        // Each row becomes one DataUsageBean, with columns looked up by name so their order in the
        // table does not matter.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataUsageBean bean = new DataUsageBean();
            bean.setDataUsage(cursor.getInt(cursor.getColumnIndex(KEY_DATA_USAGE)));
            bean.setStartTime(cursor.getLong(cursor.getColumnIndex(KEY_START_TIME)));
            bean.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USERID)));
            bean.setWatchTime(cursor.getInt(cursor.getColumnIndex(KEY_WATCH_TIME)));
            bean.setWebcastId(cursor.getString(cursor.getColumnIndex(KEY_WEBCAST_ID)));
            list.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        LogUtils.e("db查询"+list.toString());
        return list;
    }

    /**
     * Counts sqlite_master entries of type table with this name; a null name, a null or closed
     * database, or no result row all give false.
     */
    boolean isTableExists(SQLiteDatabase db,String tableName) {boolean exists=false;
        if ((tableName == null) || (db == null) || (!db.isOpen()))
            return false;
        String s = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
        Cursor c = db.rawQuery(s, new String[]{"table", tableName});
        if (!c.moveToFirst())
            return false;
        int count = c.getInt(0);
        c.close();
        if(count>0){
            exists=true;
        }else{
            exists=false;
        }
        return exists;
    }
}
