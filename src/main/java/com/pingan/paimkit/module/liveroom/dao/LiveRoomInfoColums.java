/*
 * Maps the live_room table to LiveRoomInfo beans. A static column map defines each column with its
 * type code and default, and the field list and table map handed to the dao layer come straight
 * from it. getBeanFromCursor reads a row into a bean, and getContentValues does the reverse for
 * inserts and updates. The anchor is stored as one encoded text column and decoded on read.
 */
package com.pingan.paimkit.module.liveroom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchor;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: LiveRoomInfoColums
 * @Description: 直播间表
 * 
 */
public class LiveRoomInfoColums extends DatabaseColumns {

	public static final String TABLE_NAME = "live_room";

	/**
	 * Returned by getTableContent, which LiveRoomDao exposes as its table content URI.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/live_room");

	public static final String ROOM_ID = "room_id";
	public static final String ROOM_NAME = "room_name";
	public static final String ROOM_IMAGE = "room_image";
	public static final String ROOM_TOPIC = "room_topic";
	public static final String ROOM_DESCRIPTION ="room_description";
	public static final String ROOM_ANNOUNCEMENT = "room_announcement";
	public static final String ROOM_ONLINE = "room_online";
	public static final String ROOM_SUBSCRIBER = "room_subscriber";
	public static final String ROOM_STATUS = "room_status";
	public static final String ROOM_TOP_TIME = "room_top_time";
	/**
	 * The constant name and its column name differ: this constant names the room_subscribe_time
	 * column, which holds the last operation time.
	 */
	public static final String ROOM_LAST_OPT_TIME = "room_subscribe_time";
	public static final String ROOM_MARK = "room_mark";
	public static final String ROOM_UPDATE_TIME = "room_update_time";//直播间的更新时间
	public static final String ANCHOR_INFO = "anchor_info";

	/**
	 * Shared by all instances and filled once in the static block. getTableMap hands out this same
	 * map, and its key set is the projection that getAllRoomInfo queries.
	 */
	private static final Map<String, DBProperty> mColumnMap = new HashMap<String,DBProperty>();

	static {
		// 直播间信息
		mColumnMap.put(ROOM_ID,new DBProperty(ROOM_ID, 3, true, false, true));
		mColumnMap.put(ROOM_NAME,new DBProperty(ROOM_NAME, 3, false, false, false, true, null));
		mColumnMap.put(ROOM_IMAGE,new DBProperty(ROOM_IMAGE, 3, null));
		mColumnMap.put(ROOM_TOPIC,new DBProperty(ROOM_TOPIC, 3, null));
		mColumnMap.put(ROOM_DESCRIPTION,new DBProperty(ROOM_DESCRIPTION, 3, null));
		mColumnMap.put(ROOM_ANNOUNCEMENT,new DBProperty(ROOM_ANNOUNCEMENT, 3, null));
		mColumnMap.put(ROOM_ONLINE,new DBProperty(ROOM_ONLINE, 1, "0"));
		mColumnMap.put(ROOM_SUBSCRIBER,new DBProperty(ROOM_SUBSCRIBER, 1, "0"));
		mColumnMap.put(ROOM_STATUS,new DBProperty(ROOM_STATUS, 1, "0"));
		mColumnMap.put(ROOM_MARK,new DBProperty(ROOM_MARK, 3, "0"));
		mColumnMap.put(ROOM_TOP_TIME,new DBProperty(ROOM_TOP_TIME, 1, "0"));
		mColumnMap.put(ROOM_LAST_OPT_TIME,new DBProperty(ROOM_LAST_OPT_TIME, 1, "0"));
		mColumnMap.put(ROOM_UPDATE_TIME,new DBProperty(ROOM_UPDATE_TIME, 1, "0"));
		mColumnMap.put(ANCHOR_INFO,new DBProperty(ANCHOR_INFO, 3, "0"));
	}

	/**
	 * Each column is read by passing its name rather than a position, so the HashMap order of
	 * getFiedName does not matter here. The anchor is rebuilt by calling decode on a fresh
	 * LiveRoomAnchor and storing what decode returns.
	 */
	public LiveRoomInfo getBeanFromCursor(Cursor cursor) {
		LiveRoomInfo info = new LiveRoomInfo();
		
		info.setRoomID(getString(cursor, ROOM_ID));
		info.setRoomName(getString(cursor, ROOM_NAME));
		info.setRoomImage(getString(cursor,ROOM_IMAGE));
		info.setRoomTopic(getString(cursor,ROOM_TOPIC));
		info.setRoomDescription(getString(cursor, ROOM_DESCRIPTION));
		info.setRoomAnnouncement(getString(cursor, ROOM_ANNOUNCEMENT));
		info.setRoomStatus(getInt(cursor,ROOM_STATUS));
		info.setRoomOnline(getInt(cursor, ROOM_ONLINE));
		info.setRoomSubscriber(getInt(cursor,ROOM_SUBSCRIBER));
		info.setRoomMark(getString(cursor,ROOM_MARK));
		info.setRoomToptime(getLong(cursor, ROOM_TOP_TIME));
		info.setRoomLastOpttime(getLong(cursor, ROOM_LAST_OPT_TIME));
		info.setUpdateTime(getLong(cursor, ROOM_UPDATE_TIME));

		LiveRoomAnchor liveRoomAnchor = new LiveRoomAnchor();
		info.setAnchor(liveRoomAnchor.decode(getString(cursor, ANCHOR_INFO)));

		return info;
	}
	
	/**
	 * The room id is always included, which the upsert in LiveRoomDao needs in order to match an
	 * existing row.
	 */
	public ContentValues getContentValues(LiveRoomInfo info){
		ContentValues contentValues = new ContentValues();
		contentValues.put(ROOM_ID, info.getRoomID());

		contentValues.put(ROOM_NAME, info.getRoomName());
		contentValues.put(ROOM_IMAGE, info.getRoomImage());
		contentValues.put(ROOM_TOPIC, info.getRoomTopic());
		contentValues.put(ROOM_DESCRIPTION, info.getRoomDescription());
		contentValues.put(ROOM_ANNOUNCEMENT, info.getRoomAnnouncement());
		contentValues.put(ROOM_ONLINE, info.getRoomOnline());
		contentValues.put(ROOM_SUBSCRIBER, info.getRoomSubscriber());
		contentValues.put(ROOM_TOP_TIME, info.getRoomToptime());
		contentValues.put(ROOM_UPDATE_TIME, info.getUpdateTime());
		contentValues.put(ROOM_LAST_OPT_TIME, info.getRoomLastOpttime());

		if(TextUtils.isEmpty("" + info.getRoomStatus())){
			contentValues.put(ROOM_STATUS, info.getRoomStatus());
		}
		if(TextUtils.isEmpty("" + info.getRoomLastOpttime())){
			contentValues.put(ROOM_LAST_OPT_TIME, info.getRoomLastOpttime());
		}
		contentValues.put(ROOM_MARK, info.getRoomMark());
        // getAnchor() must not be null here, because encode is called on it directly.
        contentValues.put(ANCHOR_INFO, info.getAnchor().encode());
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
		// Key order follows HashMap iteration, not the order of declaration. The empty array
		// argument lets toArray allocate an array of the right size.
		return mColumnMap.keySet().toArray(new String[] {});
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
}
