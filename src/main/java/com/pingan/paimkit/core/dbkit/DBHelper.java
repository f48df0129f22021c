/*
 * Base SQLiteOpenHelper that creates every table described by the DatabaseColumns subclasses a
 * subclass lists, and counts opens so the shared connection closes only when every caller has
 * released it. The wrapper methods take the SQLiteDatabase the caller got from getWritableDatabase
 * or getReadableDatabase. They reject a null handle with IllegalStateException, and write methods
 * also reject a read-only one, before delegating to SQLiteDatabase. Each get call must be balanced
 * by exactly one close or closeDataBase call. updateAllMessageState is self-contained: it opens
 * the database, rewrites message states in one transaction and closes again.
 */
package com.pingan.paimkit.core.dbkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract  class DBHelper extends SQLiteOpenHelper{
	
	private static final String TAG = "DBHelper";
	
	/**
	 * Number of outstanding getWritableDatabase/getReadableDatabase calls not yet matched by
	 * close. Example: two callers open (count 2); the first close drops it to 1 and leaves the
	 * connection open; the second drops it to 0 and really closes it.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	
	/**
	 * Guards the counter update together with the super call, so a close reaching zero cannot
	 * interleave with another thread's open.
	 */
	private Object mOpenCounterLock = new Object();
	
	
	protected DBHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	protected  DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// An empty prefix makes operateTable run each table's CREATE TABLE statement, and a
		// failure there aborts creation with IllegalStateException.
		operateTable(database,"");
	}

	@Override
	public void onUpgrade(SQLiteDatabase oldDatabase, int oldVersion,
			int newVersion) {
		if(oldVersion == newVersion){
			return;
		}
	}
	
	
	@Override
	public   SQLiteDatabase getWritableDatabase(){
		synchronized (mOpenCounterLock) {
			// Counted before the super call, so a caller must still call close even if it only
			// reads.
			mOpenCounter.incrementAndGet();  
			return super.getWritableDatabase();
		}
	}
	
	public   SQLiteDatabase getReadableDatabase(){
		synchronized (mOpenCounterLock) {
			mOpenCounter.incrementAndGet();  
			return super.getReadableDatabase();
		}
	}
	
	@Override
	public  void close(){
		synchronized (mOpenCounterLock) {
			// Only the last release closes the underlying helper; earlier closes leave the
			// connection open for the other holders.
			int last = mOpenCounter.decrementAndGet();  
	        if (last == 0)   
	        	super.close();
		}
	}
	
	/**
	 * Each class returned must have a public no-argument constructor, because operateTable creates
	 * it with newInstance.
	 */
	protected abstract Class<DatabaseColumns>[] getDatabaseColumnSubClasses();
	
	public void closeDataBase(){
		this.close();
	}
	
	/**
	* 执行多表操作方法
	* @param database
	* @param prefix
	*/
	public void operateTable(SQLiteDatabase database, String prefix) {
		// Runs one statement per listed table, in array order.
		Class<DatabaseColumns>[] classes = getDatabaseColumnSubClasses();
		for (Class<DatabaseColumns> class1 : classes) {
			try {
				DatabaseColumns db = class1.newInstance();
				// Null or empty prefix means create mode; anything else is prepended to the bare
				// table name, and that string is executed as the statement.
				if ("".equals(prefix) || prefix == null) {
					database.execSQL(db.getTableCreateor());
				} else {
					database.execSQL(prefix + db.getTableName());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Errors only propagate in create mode; with a prefix, the failing table is logged
				// and the loop continues with the next class.
				if ("".equals(prefix) || prefix == null) {
					throw new IllegalStateException("create table failed: " + class1.getName(), e);
				}
			}
		}
	}
	/**
	 * 
	 * @param database
	 * @hide
	 */
	public void beginTransaction( SQLiteDatabase database){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		// Rejected before starting, so no transaction is opened on a read-only handle.
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		database.beginTransaction();
	}
	/**
	 * 
	 * @param database
	 * @hide
	 */
	public void setTransactionSuccessful(SQLiteDatabase database){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		database.setTransactionSuccessful();
	}
	/**
	 * 在每次成功调用{@link #beginTransaction }之后都必须调用此方法。
	 * 当调用此方法，如果没有被调用{@link #setTransactionSuccessful}
	 * 则事物内都变动将被退回
	 * @param database
	 * @hide
	 */
	public void endTransaction( SQLiteDatabase database){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		database.endTransaction();
	}
	/**
	 * 返回一个表示当前事物是否正在执行中
	 * @param database
	 * @return
	 * @hide
	 */
	public boolean inTransaction(SQLiteDatabase database){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		return database.inTransaction();
	}
	
	/**
	 * Begins a transaction in non-exclusive mode.
	 * <p>
	 * Transactions can be nested.
	 * When the outer transaction is ended all of
	 * the work done in that transaction and all of the nested transactions will be committed or
	 * rolled back. The changes will be rolled back if any transaction is ended without being
	 * marked as clean ({@link #setTransactionSuccessful}). Otherwise they will be committed.
	 * </p><p>
	 * Here is the standard idiom for transactions:
	 * 
	 * <pre>
	 * db.beginTransactionWithListenerNonExclusive(listener);
	 * try {
	 *     ...
	 *     db.setTransactionSuccessful();
	 * } finally {
	 *     db.endTransaction();
	 * }
	 * </pre>
	 * </p>
	 *
	 * @param transactionListener The transaction listener, or null if none.
	 */
	public void beginTransactionWithListenerNonExclusive(final SQLiteDatabase database, SQLiteTransactionListener transactionListener) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		database.beginTransactionWithListenerNonExclusive(transactionListener);
	}
	/**
	 *  判断一个表是否存在
	 * @param table
	 * @return
	 */
	public boolean isTableExists(SQLiteDatabase database, String table) {
		Cursor cursor = null;
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		try {
			// The table name is bound as an argument and matched against sqlite_master rows of
			// type 'table'.
			cursor = database.rawQuery("select count(*) as 'count' from sqlite_master where type ='table' and name = ?", new String[] { table });
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
				return count > 0 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Also reached when the query fails or returns no row, so an error reads as "table
		// absent".
		return false;
	}
	
	/**
	 * 向表中添加一条数据
	 * @param database
	 * @param table
	 * @param nullColumnHack
	 * @param contentValues
	 * @return
	 */
	public long insert(SQLiteDatabase database, String table, String nullColumnHack, ContentValues contentValues) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		return database.insert(table,nullColumnHack, contentValues);
	}
	
	
	
	/**
	 * 向表中添加一条数据,存在上位替换，不存在直接添加
	 * @param database
	 * @param table
	 * @param nullColumnHack
	 * @param contentValues
	 * @return
	 */
	public long replace(SQLiteDatabase database, String table, String nullColumnHack, ContentValues contentValues) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		return database.replace(table, nullColumnHack,contentValues);
		
	}

	/**
	 * 删除表中一条数据
	 * @param database
	 * @param table
	 * @param id
	 * @return
	 */
	public int delete(SQLiteDatabase database, String table , int id) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		// Matches the row on the BaseColumns _id column, so this returns 0 or 1 rows deleted when
		// _id is unique.
		return database.delete(table, "_id=?", new String[]{String.valueOf(id)});
	}
	
	/**
	 * 按条件删除表中数据
	 * @param database
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int delete(SQLiteDatabase database, String table , String whereClause ,String[] whereArgs) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		return database.delete(table,whereClause,whereArgs);
	}
	
	
	/**
	 * 清空表中所有数据
	 * @param database
	 * @param table
	 * @return
	 */
	public int clearTable(SQLiteDatabase database, String table){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		// A null where clause deletes every row; the return value is the number of rows removed.
		return database.delete(table, null, null);
	}
	/**
	 * 更新一条数据
	 * @param database
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public int update(SQLiteDatabase database, String table, ContentValues values,String whereClause, String[] whereArgs){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		return database.update(table, values, whereClause,whereArgs);
	}
	/**
	 * 更新一条数据，条件列的值取自values
	 * @param database
	 * @param table
	 * @param values
	 * @param where
	 */
	
	public int update(SQLiteDatabase database, String table, ContentValues values, String... where) {
		// Checked before the null and read-only checks, so an empty key list returns 0 without
		// touching the database.
		if (where == null || where.length <= 0) {
			return 0;
		}
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		StringBuilder builder = new StringBuilder();
		String[] args = new String[where.length];
		// Builds an AND of equality tests whose values come from the same ContentValues. Example:
		// where {"a","b"} with values a=1, b=x gives "a=? and b=?" with args {"1","x"}, and those
		// key columns are also written back unchanged.
		builder.append(where[0]).append("=?");
		args[0] = values.getAsString(where[0]);
		for (int i = 1, size = where.length; i < size; i++) {
			builder.append(" and ").append(where[i]).append("=?");
			args[i] = values.getAsString(where[i]);
		}
		return database.update(table, values, builder.toString(), args);
	}

	/**
	 * 条件查询
	 * @param database
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public Cursor queryToHashMap(SQLiteDatabase database, String table, String whereClause, String[] whereArgs) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		StringBuilder builder = new StringBuilder();
		builder.append("select * from ").append(table);
		// The where clause is inserted as text; only the ? placeholders in it are filled from
		// whereArgs.
		if (!TextUtils.isEmpty(whereClause)) {
			builder.append(" where ").append(whereClause);
		}
		// The caller owns the returned cursor and must close it.
		Cursor cursor = database.rawQuery(builder.toString(), whereArgs);
		return cursor;
	}

	
	/**
	 * 查询
	 * @param database
	 * @param table
	 * @param columns
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public Cursor query(SQLiteDatabase database, String table, String[] columns, String whereClause,
			String[] whereArgs) {
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		// No grouping, having or ordering is applied; the caller must close the cursor.
		Cursor c = database.query(table,columns,whereClause,whereArgs,null,null,null);
		return c;
	}
	/**
	 * 查询
	 * @param database
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor rawQuery(SQLiteDatabase database,String sql, String[] selectionArgs){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		return database.rawQuery(sql, selectionArgs);
	}
	
	public void ExecSQL(SQLiteDatabase database,String sql){
		if (database == null) {
			throw new IllegalStateException("not db object: " + this);
		}
		if(database.isReadOnly()){
			throw new IllegalStateException(" db object is  read only" );
		}
		database.execSQL(sql);
	}

	/**
	 * 遍历数据库中所有以msg_开头的表，更新所有正在发送但失败的消息状态为发送失败的消息
	 */
	public void updateAllMessageState() {
		SQLiteDatabase database = null;
		Cursor chatTablesCursor = null;
		boolean transactionBegun = false;
		try {
			// Takes one counted reference, which the close() in finally releases.
			database = getReadableDatabase();
			// Collects the names of all tables whose names match the pattern msg_%.
			chatTablesCursor = database.rawQuery(
					"SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?",
					new String[] { "msg_%" });
			database.beginTransaction();
			// Set only after beginTransaction succeeds, so finally never calls endTransaction on a
			// transaction that was not started.
			transactionBegun = true;
			while (chatTablesCursor.moveToNext()) {
				String tableName = chatTablesCursor.getString(0);
				ContentValues values = new ContentValues();
				//更新上传状态
				values.put("isUpLoad", Integer.valueOf(-1));
				database.update(tableName, values, "isUpLoad = ?",
						new String[] { String.valueOf(2) });
                //更新发送状态
				values = new ContentValues();
				// A fresh ContentValues keeps the isUpLoad value out of this update; rows with
				// msgState 0 become -1.
				values.put("msgState", Integer.valueOf(-1));
				database.update(tableName, values, "msgState = ?",
						new String[] { String.valueOf(0) });

			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (chatTablesCursor != null) {
				chatTablesCursor.close();
			}
			if (database != null) {
				// Without setTransactionSuccessful, reached only when no exception occurred,
				// endTransaction rolls back every table's changes together.
				if (transactionBegun) {
					database.endTransaction();
				}
				close();
			}
		}
	}
	
}
