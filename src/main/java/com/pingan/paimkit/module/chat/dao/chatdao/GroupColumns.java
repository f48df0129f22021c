/*
 * Describes the groups_table schema for the database kit and converts between GroupContact beans
 * and its rows. The static map holds each column's DBProperty (name, type code, flags, default)
 * and backs both getTableMap and the field-name list. getBeanFromCursor reads a row into a bean
 * and getContentValues does the reverse, using matching flag encodings so a bean written and read
 * back keeps its boolean values.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.GroupContact;

import java.util.HashMap;
import java.util.Map;

public class GroupColumns extends DatabaseColumns {

    public static final String TABLE_NAME = "groups_table";					//表名

	public static final String GROUP_ID="user_name";                  // 群名称ID

	public static final String NICK_NAME = "nick_name";                  // 群名称

	public static final String IMAGE_PATH="image_path";					//群头像，群聊有效

	public static final String GROUP_TYPE = "group_type";                    // 用户所在群的类型

	public static final String LOCAL = "local";                          // 本地群聊

	public static final String MAX_NUMBER = "max_number";                          // 群聊或讨论组人数上限

	public static final String CURRENT_NUMBER = "current_number";                        // 群聊或讨论组当前人数

	public static final String NAMESTATUS = "name_status";               //是否显示群成员昵称

	public static final String VERSION = "version";               // 版本号

	public static final String GVERSION = "gversion";               // 版本号

	public static final String MSGSWITCH = "msg_switch";               // 群消息提醒

	public static final String ADDRESSBOOK = "address_book";               // 是否在通讯录显示

	public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/" + TABLE_NAME);

	/**
	 * Static and filled once in the static block; its key set is the full column list that
	 * getFiedName returns.
	 */
	private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();

	// 列类型: 3 为文本, 1 为整数
	static {
		mColumnMap.put(GROUP_ID, new DBProperty(GROUP_ID, 3, true, false, true));
		mColumnMap.put(NICK_NAME, new DBProperty(NICK_NAME, 3, false, false, false, true, null));
		mColumnMap.put(IMAGE_PATH, new DBProperty(IMAGE_PATH, 3, null));
		mColumnMap.put(GROUP_TYPE, new DBProperty(GROUP_TYPE, 3, false, false, false, true, "0"));
		mColumnMap.put(LOCAL, new DBProperty(LOCAL, 1, "1"));
		mColumnMap.put(MAX_NUMBER, new DBProperty(MAX_NUMBER, 1, false, false, false, true, null));
		mColumnMap.put(CURRENT_NUMBER, new DBProperty(CURRENT_NUMBER, 1, null));
		mColumnMap.put(NAMESTATUS, new DBProperty(NAMESTATUS, 3, "0"));
		mColumnMap.put(MSGSWITCH, new DBProperty(MSGSWITCH, 3, "1"));
		mColumnMap.put(ADDRESSBOOK, new DBProperty(ADDRESSBOOK, 3, "1"));
		mColumnMap.put(VERSION, new DBProperty(VERSION, 3, "0"));
		// gversion is part of the schema but neither getBeanFromCursor nor getContentValues maps
		// it, so these methods never change it.
		mColumnMap.put(GVERSION, new DBProperty(GVERSION, 3, "0"));
	}

	public GroupContact getBeanFromCursor(Cursor cursor){
		GroupContact groupContact = new GroupContact();
		groupContact.setGroupId(getString(cursor, GROUP_ID));
		groupContact.setNickname(getString(cursor, NICK_NAME));
		groupContact.setImagePath(getString(cursor, IMAGE_PATH));
		groupContact.setGroupType(CommonUtils.getGroupType(getString(cursor, GROUP_TYPE)));
		// Only -1 means not local; any other stored value, including the column default of 1,
		// reads as true.
		groupContact.setLocal(getInt(cursor, LOCAL) == -1 ? false : true);
		groupContact.setMaxNumber(getInt(cursor, MAX_NUMBER));
		groupContact.setCurrentNumber(getInt(cursor, CURRENT_NUMBER));
		// Any value other than "0", including NULL, maps to true here and for the message switch
		// below.
		groupContact.setNamestatus("0".equals(getString(cursor, NAMESTATUS)) ? false : true);
		groupContact.setMsgswitch("0".equals(getString(cursor, MSGSWITCH)) ? false : true);
		// The address-book flag is stored inverted: "0" gives true and "1" (the column default)
		// gives false, matching what getContentValues writes.
		groupContact.setAddressBook("0".equals(getString(cursor, ADDRESSBOOK)) ? true : false);
		groupContact.setVersion(getString(cursor, VERSION));
		return groupContact;
	}

	public ContentValues getContentValues(GroupContact groupContact){
		ContentValues contentValues = new ContentValues();
		contentValues.put(GROUP_ID, groupContact.getGroupId());
		// Empty nickname, image path, group type and version are left out, so an update keeps what
		// those columns already hold instead of blanking them.
		if(!TextUtils.isEmpty(groupContact.getNickname()))
			contentValues.put(NICK_NAME, groupContact.getNickname());
		if(!TextUtils.isEmpty(groupContact.getImagePath()))
			contentValues.put(IMAGE_PATH, groupContact.getImagePath());
		if(!TextUtils.isEmpty(groupContact.getGroupType()))
			contentValues.put(GROUP_TYPE, CommonUtils.getGroupServerType(groupContact.getGroupType()));
		contentValues.put(LOCAL, groupContact.getLocal() ? 1 : -1);
		contentValues.put(MAX_NUMBER, groupContact.getMaxNumber());
		contentValues.put(CURRENT_NUMBER, groupContact.getCurrentNumber());
		contentValues.put(NAMESTATUS, groupContact.getNamestatus() ? "1" : "0");
		contentValues.put(MSGSWITCH, groupContact.getMsgswitch() ? "1" : "0");
		contentValues.put(ADDRESSBOOK, groupContact.getAddressBook() ? "0" : "1");
		if (!TextUtils.isEmpty(groupContact.getVersion()))
			contentValues.put(VERSION, groupContact.getVersion());
		return contentValues;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	@Override
	protected Map<String, DBProperty> getTableMap() {
		return mColumnMap;
	}

	@Override
	public String[] getFiedName() {
		// Order follows HashMap iteration, not declaration order, so callers must not rely on
		// column positions.
		return mColumnMap.keySet().toArray(new String[0]);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
