/*
 * Describes one table column, its SQLite type and constraints, and renders it as the
 * column-definition fragment that DatabaseColumns puts after the column name in CREATE TABLE. The
 * constructors only fill subsets of the fields and leave the rest false or null.
 */
package com.pingan.paimkit.core.dbkit;

import android.text.TextUtils;

public class DBProperty {

	/**
	 * Type codes read by getValue; PROPERTY_TYPE_NULL and any unlisted code add no type word to
	 * the fragment.
	 */
	public static final int PROPERTY_TYPE_NULL = 0x00;
	public static final int PROPERTY_TYPE_INTEGER = 0x01;
	public static final int PROPERTY_TYPE_FLOAT = 0x02;
	public static final int PRPERTY_TYPE_STRING = 0x03;
	public static final int PRPERTY_TYPE_BLOB = 0x04;

	private String mKey;
	private int mType;
	private boolean mPrimaryKey;
	private boolean mAutoinc;
	private boolean mUnique;
	private boolean mAllowNull;
	private String mDefaultValue;

	public DBProperty(String key, int type) {
		initValue(key, type, false, false, false, false, null);
	}

	public DBProperty(String key, int type, String defaultValue) {
		initValue(key, type, false, false, false, false, defaultValue);
	}

	public DBProperty(String key, int type, boolean primaryKey) {
		initValue(key, type, primaryKey, false, false, false, null);
	}

	public DBProperty(String key, int type, boolean primaryKey, boolean autoinc) {
		initValue(key, type, primaryKey, autoinc, false, false, null);
	}

	public DBProperty(String key, int type, boolean primaryKey, boolean autoinc, boolean unique) {
		initValue(key, type, primaryKey, autoinc, unique, false, null);
	}

	public DBProperty(String key, int type, boolean primaryKey, boolean autoinc, boolean unique,
			boolean allowNull, String defaultValue) {
		initValue(key, type, primaryKey, autoinc, unique, allowNull, defaultValue);
	}

	
	private void initValue(String key, int type, boolean primaryKey, boolean autoinc,
			boolean unique, boolean allowNull, String defaultUlue) {
		this.mKey = key;
		this.mType = type;
		this.mPrimaryKey = primaryKey;
		this.mAutoinc = autoinc;
		this.mUnique = unique;
		this.mAllowNull = allowNull;
		this.mDefaultValue = defaultUlue;
	}

	public String getKey() {
		return mKey;
	}

	/**
	 * Appends the type word, then constraints in a fixed order. Example: ("_id",
	 * PROPERTY_TYPE_INTEGER, true, true) gives "INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL ".
	 */
	public String getValue() {
		StringBuffer buffer = new StringBuffer();
		switch (mType) {
		case PROPERTY_TYPE_INTEGER:
			buffer.append("INTEGER");
			break;
		case PROPERTY_TYPE_FLOAT:
			buffer.append("REAL");
			break;
		case PRPERTY_TYPE_BLOB:
			buffer.append("BLOB");
			break;
		case PRPERTY_TYPE_STRING:
			buffer.append("TEXT");
			break;
		}
		buffer.append(" ");
		if (mPrimaryKey) {
			buffer.append("PRIMARY KEY ");
			buffer.append(" ");
		}
		// AUTOINCREMENT is only emitted for an INTEGER primary key, since SQLite accepts it
		// nowhere else.
		if (mType == PROPERTY_TYPE_INTEGER && mPrimaryKey && mAutoinc) {
			buffer.append("AUTOINCREMENT");
			buffer.append(" ");
		}
		if (mUnique) {
			buffer.append("UNIQUE");
			buffer.append(" ");
		}

		if (mPrimaryKey && !mAllowNull) {
			buffer.append("NOT NULL");
			buffer.append(" ");
		} else if (mAllowNull) {
			buffer.append("NOT NULL");
			buffer.append(" ");
		}
		
		// The default is appended verbatim, so a text default must carry its own SQL quotes.
		if (!TextUtils.isEmpty(mDefaultValue)) {
			buffer.append("DEFAULT");
			buffer.append(" ");
			buffer.append(mDefaultValue);
		}

		return buffer.toString();
	}

	public int getType() {
		return mType;
	}

	public String getDefaultValue() {
		return mDefaultValue;
	}

	public boolean isPrimaryKey() {
		return mPrimaryKey;
	}

	public boolean isAutoinc() {
		return mAutoinc;
	}

	public boolean isUnique() {
		return mUnique;
	}

	public boolean isAllowNull() {
		return mAllowNull;
	}

}
