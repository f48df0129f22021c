/*
 * Reads and writes new-friend application rows through BaseDao, using a NewFriendApplyColumns
 * instance for the table name, field list, content URI and row/bean conversion. That instance is
 * created only in initColumn, and every other method depends on it. Writes are keyed by username,
 * and insert or replace requires a non-empty one. Read state is a string flag, "0" for unread and
 * "1" for read, which getUnreadCount and updateReadState share.
 */
package com.pingan.paimkit.module.contact.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;

import java.util.ArrayList;
import java.util.List;

public class NewFriendApplyDao extends BaseDao {

	private static final String TAG = NewFriendApplyDao.class.getSimpleName();

	/**
	 * Declared without an initializer; in Java a field initializer runs after the superclass
	 * constructor and would overwrite a value set from there.
	 */
	private NewFriendApplyColumns mColumns;

	public NewFriendApplyDao(DBHelper dbHelper, Context context, Handler handler) {
		super(dbHelper, context, handler);
	}

	public NewFriendApplyDao(DBHelper helper) {
		super(helper);
	}

	/**
	 * Result codes for updateOrInsertNewApplyer, which only returns NEW_FRIEND_INSERT or
	 * NEW_FRIEND_OPERATION_FAIL.
	 */
	public static final int NEW_FRIEND_UPDATE = 1;
	public static final int NEW_FRIEND_INSERT = 2;
	public static final int NEW_FRIEND_OPERATION_FAIL = 3;

	/**
	 * 查询所有新的朋友申请，按_id倒序
	 */
	public List<NewFriendApplyer> getApplyersList() {
		List<NewFriendApplyer> list = new ArrayList<NewFriendApplyer>();
		StringBuilder builder = new StringBuilder();
		// The table name is concatenated because SQL cannot bind identifiers; descending _id puts
		// the most recently inserted rows first.
		builder.append("SELECT * FROM ").append(getTableName()).append(" ORDER BY _id DESC");
		Cursor cursor = null;
		try {
			cursor = rawQuery(builder.toString(), null);
			while (cursor.moveToNext()) {
				list.add(mColumns.getBeanFromCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return list;
	}

	/**
	 * 根据key 查询新的朋友通知，目前总是返回空列表
	 */
	public List<NewFriendApplyer> getNewApplyListByKey(String key, boolean isLike) {
		List<NewFriendApplyer> list = new ArrayList<NewFriendApplyer>();
		return list;
	}

	public boolean insertNewApplyer(NewFriendApplyer applyer) {
		boolean isSuccess = false;
		if (applyer == null || TextUtils.isEmpty(applyer.getUserName())) {
			return false;
		}
		PALog.v(TAG, "insertNewApplyer:" + applyer.toString());
		ContentValues values = mColumns.getContentValues(applyer);
		// Any non-negative return from insert counts as success.
		isSuccess = (insert(values) >= 0);
		return isSuccess;
	}

	public boolean updateNewApplyer(NewFriendApplyer applyer) {
		boolean isSuccess = false;
		if (applyer == null || TextUtils.isEmpty(applyer.getUserName())) {
			return false;
		}
		PALog.v(TAG, "updateNewApplyer:" + applyer.toString());
		ContentValues values = mColumns.getContentValues(applyer);
		// Passes the username column to the base update. No matching row gives false, and nothing
		// is inserted.
		isSuccess = (update(values, NewFriendApplyColumns.NEW_FRIEND_USERNAME) > 0);
		return isSuccess;
	}

	public int updateOrInsertNewApplyer(NewFriendApplyer applyer) {

		if (applyer == null || TextUtils.isEmpty(applyer.getUserName())) {
			return NEW_FRIEND_OPERATION_FAIL;
		}
		PALog.i(TAG, "updateOrInsertNewApplyer:" + applyer.toString());
		// The delete result is ignored, so a first-time username with no row to delete still goes
		// on to insert. Example: an existing row for "u1" is deleted, the new one is inserted, and
		// 2 is returned.
		deleteApplyerByUsername(applyer.getUserName());
		if (insertNewApplyer(applyer)) {
			return NEW_FRIEND_INSERT;
		} else {
			return NEW_FRIEND_OPERATION_FAIL;
		}
	}

	public NewFriendApplyer getUserInfoByUsername(String username) {
		Cursor cursor = null;
		try {
			cursor = queryWhere(NewFriendApplyColumns.NEW_FRIEND_USERNAME + " = ? ", new String[] { username });
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			// Only the first matching row is converted; null is returned when there is no match or
			// the query fails.
			return mColumns.getBeanFromCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return null;
	}

	public boolean deleteApplyerByUsername(String username) {
		// True only when at least one row was removed.
		return delete(NewFriendApplyColumns.NEW_FRIEND_USERNAME + "=?", new String[] { username }) > 0;
	}

	/**
	 * 获取未读通知个数
	 */
	public int getUnreadCount() {
		Cursor cursor = null;
		int count = 0;
		try {
			// The count is the number of rows in the cursor; it stays 0 when the query fails.
			cursor = queryWhere(NewFriendApplyColumns.NEW_FRIEND_READ_STATE + " = ? ", new String[] { "0" });
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return count;
	}

	/**
	 * 把未读改为已读
	 */
	public void updateReadState() {
		ContentValues values = new ContentValues();
		values.put(NewFriendApplyColumns.NEW_FRIEND_READ_STATE, "1");
		// Marks every unread row as read in one statement, so getUnreadCount returns 0 afterwards
		// if the update succeeds.
		update(values, NewFriendApplyColumns.NEW_FRIEND_READ_STATE + " = ? ", new String[] { "0" });
	}

	/**
	 * 更新状态
	 */
	public int updateApplyState(String userName, String state) {
		ContentValues values = new ContentValues();
		values.put(NewFriendApplyColumns.NEW_FRIEND_APPLY_STATE, state);
		// Returns the number of rows changed, which is 0 when no row has this userName.
		return update(values, NewFriendApplyColumns.NEW_FRIEND_USERNAME + "=?", new String[] { userName });
	}

	@Override
	protected String getTableName() {
		return mColumns.getTableName();
	}

	@Override
	protected String[] getFieldNames() {
		return mColumns.getFiedName();
	}

	@Override
	public Uri getTableContent() {
		return mColumns.getTableContent();
	}

	@Override
	protected void initColumn() {
		mColumns = new NewFriendApplyColumns();
	}

}
