/*
 * Describes the new_friends_contact table and converts between its rows and NewFriendApplyer
 * beans. The static column map feeds getTableMap and getFiedName for the DatabaseColumns base.
 * getBeanFromCursor and getContentValues mirror each other over the same sixteen data columns, and
 * every value is handled as a string in both directions. NewFriendApplyDao creates one instance in
 * initColumn and sends all of its row conversion and table lookups through it.
 */
package com.pingan.paimkit.module.contact.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NewFriendApplyColumns extends DatabaseColumns {

	public static final String TABLE_NAME = "new_friends_contact";

	public static final android.net.Uri CONTENT_URI = android.net.Uri.parse("content://com.pingan.core.im.db/new_friends_contact");

	public static final String NEW_FRIEND_USERNAME = "new_friend_username";
	public static final String NEW_FRIEND_NICKNAME = "new_friend_nickname";
	public static final String NEW_FRIEND_HEADICON = "new_friend_headicon";
	public static final String NEW_FRIEND_APPLY_STATE = "new_friend_apply_state";
	public static final String NEW_FRIEND_READ_STATE = "new_friend_read_state";
	public static final String NEW_FRIEND_APPLY_TIME = "new_friend_apply_time";
	public static final String NEW_FRIEND_SEX = "new_friend_sex";
	public static final String NEW_FRIEND_HEARTID = "new_friend_heartid";
	public static final String NEW_FRIEND_SIGNATURE = "new_friend_signature";
	public static final String NEW_FRIEND_REGION = "new_friend_region";
	public static final String NEW_FRIEND_SOURCE = "new_friend_source";
	public static final String NEW_FRIEND_GROUP = "new_friend_group";
	public static final String NEW_FRIEND_ROSTERSTATUS = "new_friend_rosterstatus";
	public static final String NEW_FRIEND_VERSION = "new_friend_version";
	public static final String NEW_FRIEND_USERTYPE = "new_friend_usertype";
	public static final String NEW_FRIEND_AUTHSTATUS = "new_friend_authstatus";

	/**
	 * Shared by every instance. Each key equals the name given to its DBProperty, so a new column
	 * must use the same constant in both places and must also be added to the two mapping methods
	 * below.
	 */
	private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();
	static {
		// _id is registered for the table, but neither getBeanFromCursor nor getContentValues
		// reads or writes it.
		mColumnMap.put("_id", new DBProperty("_id", 1, true, true));
		mColumnMap.put(NEW_FRIEND_USERNAME, new DBProperty(NEW_FRIEND_USERNAME, 3, false, false, true));
		mColumnMap.put(NEW_FRIEND_NICKNAME, new DBProperty(NEW_FRIEND_NICKNAME, 3, false, false, true));
		mColumnMap.put(NEW_FRIEND_HEADICON, new DBProperty(NEW_FRIEND_HEADICON, 3));
		mColumnMap.put(NEW_FRIEND_APPLY_STATE, new DBProperty(NEW_FRIEND_APPLY_STATE, 3));
		mColumnMap.put(NEW_FRIEND_READ_STATE, new DBProperty(NEW_FRIEND_READ_STATE, 3));
		mColumnMap.put(NEW_FRIEND_APPLY_TIME, new DBProperty(NEW_FRIEND_APPLY_TIME, 3));
		mColumnMap.put(NEW_FRIEND_SEX, new DBProperty(NEW_FRIEND_SEX, 3));
		mColumnMap.put(NEW_FRIEND_HEARTID, new DBProperty(NEW_FRIEND_HEARTID, 3));
		mColumnMap.put(NEW_FRIEND_SIGNATURE, new DBProperty(NEW_FRIEND_SIGNATURE, 3));
		mColumnMap.put(NEW_FRIEND_REGION, new DBProperty(NEW_FRIEND_REGION, 3));
		mColumnMap.put(NEW_FRIEND_SOURCE, new DBProperty(NEW_FRIEND_SOURCE, 3));
		mColumnMap.put(NEW_FRIEND_GROUP, new DBProperty(NEW_FRIEND_GROUP, 3));
		mColumnMap.put(NEW_FRIEND_ROSTERSTATUS, new DBProperty(NEW_FRIEND_ROSTERSTATUS, 3));
		mColumnMap.put(NEW_FRIEND_VERSION, new DBProperty(NEW_FRIEND_VERSION, 3));
		mColumnMap.put(NEW_FRIEND_USERTYPE, new DBProperty(NEW_FRIEND_USERTYPE, 3));
		mColumnMap.put(NEW_FRIEND_AUTHSTATUS, new DBProperty(NEW_FRIEND_AUTHSTATUS, 3));
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	/**
	 * Returns the static map itself rather than a copy, so any change made through it is seen by
	 * every instance.
	 */
	@Override
	protected Map<String, DBProperty> getTableMap() {
		return mColumnMap;
	}

	@Override
	public String[] getFiedName() {
		// HashMap keys come back in no set order, so the array's column order is unspecified and
		// can differ from declaration order. It holds seventeen names including _id, and callers
		// must look columns up by name, not by position.
		Set<String> keySet = mColumnMap.keySet();
		String[] keyStringArray = keySet.toArray(new String[0]);
		return keyStringArray;
	}

	/**
	 * Reads each value by column name through the inherited getString, so the cursor's column
	 * order does not matter. The cursor must already sit on a row; the DAO moves it with
	 * moveToNext or moveToFirst before calling.
	 */
	public NewFriendApplyer getBeanFromCursor(Cursor cursor) {
		NewFriendApplyer applyer = new NewFriendApplyer();
		applyer.setUserName(getString(cursor, NEW_FRIEND_USERNAME));
		applyer.setNickName(getString(cursor, NEW_FRIEND_NICKNAME));
		applyer.setHeadIcon(getString(cursor, NEW_FRIEND_HEADICON));
		applyer.setApplyState(getString(cursor, NEW_FRIEND_APPLY_STATE));
		applyer.setReadState(getString(cursor, NEW_FRIEND_READ_STATE));
		// The apply-time column is stored in the bean's createCST property; getContentValues maps
		// it back the same way.
		applyer.setCreateCST(getString(cursor, NEW_FRIEND_APPLY_TIME));
		applyer.setSex(getString(cursor, NEW_FRIEND_SEX));
		applyer.setHeartid(getString(cursor, NEW_FRIEND_HEARTID));
		applyer.setSignature(getString(cursor, NEW_FRIEND_SIGNATURE));
		applyer.setRegion(getString(cursor, NEW_FRIEND_REGION));
		applyer.setSource(getString(cursor, NEW_FRIEND_SOURCE));
		applyer.setGroup(getString(cursor, NEW_FRIEND_GROUP));
		applyer.setRosterstatuts(getString(cursor, NEW_FRIEND_ROSTERSTATUS));
		applyer.setVersion(getString(cursor, NEW_FRIEND_VERSION));
		applyer.setUserType(getString(cursor, NEW_FRIEND_USERTYPE));
		applyer.setAuthstatus(getString(cursor, NEW_FRIEND_AUTHSTATUS));

		return applyer;
	}

	/**
	 * The applyer must be non-null, which the DAO's write methods check before calling. _id is
	 * left out, and a null bean field is still put as a null entry, so an update through these
	 * values writes NULL rather than keeping the old column value.
	 */
	public ContentValues getContentValues(NewFriendApplyer applyer) {
		ContentValues values = new ContentValues();
		values.put(NEW_FRIEND_USERNAME, applyer.getUserName());
		values.put(NEW_FRIEND_NICKNAME, applyer.getNickName());
		values.put(NEW_FRIEND_HEADICON, applyer.getHeadIcon());
		values.put(NEW_FRIEND_APPLY_STATE, applyer.getApplyState());
		values.put(NEW_FRIEND_READ_STATE, applyer.getReadState());
		values.put(NEW_FRIEND_APPLY_TIME, applyer.getCreateCST());
		values.put(NEW_FRIEND_SEX, applyer.getSex());
		values.put(NEW_FRIEND_HEARTID, applyer.getHeartid());
		values.put(NEW_FRIEND_SIGNATURE, applyer.getSignature());
		values.put(NEW_FRIEND_REGION, applyer.getRegion());
		values.put(NEW_FRIEND_SOURCE, applyer.getSource());
		values.put(NEW_FRIEND_GROUP, applyer.getGroup());
		values.put(NEW_FRIEND_ROSTERSTATUS, applyer.getRosterstatuts());
		values.put(NEW_FRIEND_VERSION, applyer.getVersion());
		values.put(NEW_FRIEND_USERTYPE, applyer.getUserType());
		values.put(NEW_FRIEND_AUTHSTATUS, applyer.getAuthstatus());
		return values;
	}
}
