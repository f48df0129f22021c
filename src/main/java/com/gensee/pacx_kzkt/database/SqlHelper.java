/*
 * Opens the app's single SQLite database file through one lazily created shared helper. Creation
 * and upgrade callbacks do nothing, so each table's user must create its own tables before use.
 */
package com.gensee.pacx_kzkt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地数据库(一个进程一个实例)。表由使用者自己建(如 DataUsageDB.createTable)，
 * 用完关闭的库下次 getWritableDatabase 会重新打开。
 */
public class SqlHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pacx_kzkt.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing here.
     */
    private static final int DB_VERSION = 1;
    private static SqlHelper sqlHelper;

    private SqlHelper(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // Activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized so two threads calling at once cannot build two helpers over the same file; the
     * first caller's context is the one used.
     */
    public static synchronized SqlHelper getSqlHelper(Context context) {
        if (sqlHelper == null) {
            sqlHelper = new SqlHelper(context);
        }
        return sqlHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
