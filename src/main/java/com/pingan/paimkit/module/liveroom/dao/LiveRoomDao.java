/*
 * Reads and writes live_room rows, leaving the table name, field list, URI and row mapping to the
 * LiveRoomInfoColums instance made in initColumn. Writes use an upsert: update the row matched by
 * room id, and insert only when no row changed. insertRoomList runs that upsert for a whole list
 * inside one transaction.
 */
package com.pingan.paimkit.module.liveroom.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天室信息Dao
 */
public class LiveRoomDao extends BaseDao{

	private static final String TAG = "LiveRoomDao";

	/**
	 * Set only in initColumn, and every accessor below dereferences it, so none of them may run
	 * before initColumn.
	 */
	private LiveRoomInfoColums mColumns;

	public LiveRoomDao(DBHelper dbHelper, Context context, Handler handler) {
		super(dbHelper, context, handler);
	}

	public LiveRoomDao(DBHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected void initColumn() {
		mColumns = new LiveRoomInfoColums();

	}

	@Override
	protected String getTableName() {
		return this.mColumns.getTableName();
	}

	@Override
	protected String[] getFieldNames() {
		return this.mColumns.getFiedName();
	}

	@Override
	public Uri getTableContent() {
		return this.mColumns.getTableContent();
	}

	/**
	 * 获取直播间bean，room_mark为D的直播间不展示
	 * @return
	 */
	public List<LiveRoomInfo> getAllRoomInfo() {
		// Rows whose room mark is exactly "D" are dropped. An empty table gives an empty list, and
		// an exception midway returns the rooms gathered so far.
		List<LiveRoomInfo> rooms = new ArrayList<LiveRoomInfo>();
		Cursor cursor = null;

		try {
			cursor = query(mColumns.getFiedName());
			if (cursor != null) {
				while (cursor.moveToNext()) {
					LiveRoomInfo roomInfo = mColumns.getBeanFromCursor(cursor);
					if(!"D".equals(roomInfo.getRoomMark()))
							rooms.add(roomInfo);
				}
			}
		} catch (Exception e) {
			PALog.e(TAG, "读数据库异常！错误信息："+e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return rooms;
	}

	/**
	 * 通过ID获取直播间Bean
	 * @param roomID
	 * @return
	 */
	public LiveRoomInfo getRoomInfoByID(String roomID){
		LiveRoomInfo rooms = null;
		Cursor cursor = null;

		try {
			// Only the first matching row is mapped, and null is returned when nothing matches or
			// the query throws.
			cursor = queryWhere(LiveRoomInfoColums.ROOM_ID + "=?", new String[]{roomID});
			if (cursor != null) {
				if (cursor.moveToNext()) {
					rooms = mColumns.getBeanFromCursor(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}

		return rooms;
	}

	/**
	 * 存储房间
	 * @param contentValues
	 * @return
	 */
	public boolean updateRoomInfo(ContentValues contentValues){
		// rowId first holds the count from an update matched on ROOM_ID, so contentValues must
		// carry the room id. When nothing was updated it is replaced by insert's result, and any
		// positive value counts as saved.
		long rowId = update(contentValues, LiveRoomInfoColums.ROOM_ID);
		if(rowId == 0){//更新失败
			rowId = insert(contentValues);//则插入
		}
		return rowId > 0 ? true : false;
	}

	/**
	 * 存储房间
	 * @param data
	 * @return
	 */
	public boolean insertRoomList(List<LiveRoomInfo> data){
		try {
			beginTransaction();
			// The per-row result is ignored, so true only means no exception was thrown. A null
			// list throws inside the try and yields false after endTransaction.
			for (LiveRoomInfo chatRoom : data) {
				ContentValues contentValues = mColumns.getContentValues(chatRoom);
				updateRoomInfo(contentValues);
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			endTransaction();
		}

		return true;
	}

	/**
	 * 更新置顶优先级时间
	 */
	public boolean updateLiveroomPriorityTime(String room_id,long topTime) {
		boolean flag = true;
		ContentValues cv = new ContentValues();
		cv.put(LiveRoomInfoColums.ROOM_TOP_TIME, topTime);
		String whereClause = LiveRoomInfoColums.ROOM_ID + " = ?";
		// When no row has this id, the inserted row holds only the id and the top time.
		int effected = update(cv, whereClause, new String[] {room_id});
		if (effected == 0) {
			cv.put(LiveRoomInfoColums.ROOM_ID, room_id);
			flag = insert(cv) > 0 ? true : false;
		}else{
			flag = effected > 0 ? true : false;
		}
		return flag;
	}

	/**
	 * 更新最后操作时间
	 */
	public boolean updateLiveroomLastOptTime(String room_id,long optTime) {
		boolean flag = true;
		ContentValues cv = new ContentValues();
		// ROOM_LAST_OPT_TIME is the room_subscribe_time column, and a missing room is inserted
		// with just the id and this time.
		cv.put(LiveRoomInfoColums.ROOM_LAST_OPT_TIME, optTime);
		String whereClause = LiveRoomInfoColums.ROOM_ID + " = ?";
		int effected = update(cv, whereClause, new String[] {room_id});
		if (effected == 0) {
			cv.put(LiveRoomInfoColums.ROOM_ID, room_id);
			flag = insert(cv) > 0 ? true : false;
		}else{
			flag = effected > 0 ? true : false;
		}
		return flag;
	}
	/**
	 * Goes through updateRoomInfo, which matches on ROOM_ID, so the id must be in the values. An
	 * unknown room becomes a row holding only the id, online count and subscriber count.
	 */
	public boolean upadateNumbers(String roomID,int online,int subScriber){
		ContentValues contentValues = new ContentValues();
		contentValues.put(LiveRoomInfoColums.ROOM_ONLINE,online);
		contentValues.put(LiveRoomInfoColums.ROOM_ID,roomID);
		contentValues.put(LiveRoomInfoColums.ROOM_SUBSCRIBER,subScriber);
		return updateRoomInfo(contentValues);
	}

}
