/*
 * Base for table descriptions: a subclass names its table and maps column names to DBProperty
 * objects, and getTableCreateor turns that map into a CREATE TABLE statement for
 * DBHelper.operateTable. The remaining methods read a column of the cursor's current row by name.
 */
package com.pingan.paimkit.core.dbkit;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Map;

public abstract class DatabaseColumns implements BaseColumns {

	public static final String TAG = "DatabaseColumns";
	
	public static final String AUTHORITY = "com.pingan.core.im.db";

	public abstract String getTableName();
	
	public abstract Uri getTableContent();
	
	public abstract String[] getFiedName();

	protected abstract Map<String, DBProperty> getTableMap();

	public String getTableCreateor() {
		String str = getTableCreator(getTableName(), getTableMap());
		DBLog.d(TAG, str);
		return str;
	}

	private final static String getTableCreator(String tableName, Map<String, DBProperty> tableMap) {
		// Columns appear in the map's iteration order. Example: {_id: integer primary key, name:
		// text} gives "CREATE TABLE t( _id INTEGER PRIMARY KEY  NOT NULL ,name TEXT )".
		String[] keys = tableMap.keySet().toArray(new String[0]);
		final StringBuilder s = new StringBuilder();
		s.append("CREATE TABLE ")
		 .append(tableName).append("( ");
		for (int i = 0, size = keys.length; i < size; i++) {
			DBProperty property = tableMap.get(keys[i]);
			s.append(keys[i]).append(" ").append(property.getValue());
			// The comma goes between columns only, never after the last one.
			if (i < size - 1)
				s.append(",");
		}
		s.append(")");
		return s.toString();
	}
	
	public byte[] getBlob(Cursor cur, String key) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the named
		// column, instead of reading index -1.
		return cur.getBlob(cur.getColumnIndexOrThrow(key));
	}
	
	public String getString(Cursor cur, String key) {
		return cur.getString(cur.getColumnIndexOrThrow(key));
	}

	public short getShort(Cursor cur, String key) {
		return cur.getShort(cur.getColumnIndexOrThrow(key));
	}

	public int getInt(Cursor cur, String key) {
		return cur.getInt(cur.getColumnIndexOrThrow(key));
	}

	public long getLong(Cursor cur, String key) {
		return cur.getLong(cur.getColumnIndexOrThrow(key));
	}

	public float getFloat(Cursor cur, String key) {
		return cur.getFloat(cur.getColumnIndexOrThrow(key));
	}

	public double getDouble(Cursor cur, String key) {
		return cur.getDouble(cur.getColumnIndexOrThrow(key));
	}

	public boolean isNull(Cursor cur, String key) {
		return cur.isNull(cur.getColumnIndexOrThrow(key));
	}


}
