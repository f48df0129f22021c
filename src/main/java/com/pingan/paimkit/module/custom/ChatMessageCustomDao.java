package com.pingan.paimkit.module.custom;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class ChatMessageCustomDao extends BaseDao {
	private ChatMessageCustomColumns mColumns;

	ChatMessageCustomDao(DBHelper mDbHelper) {
		super(mDbHelper);
	}

	ChatMessageCustomDao(DBHelper mDbHelper, SQLiteDatabase mDb) {
		super(mDbHelper, mDb);
	}

	@Override
	protected void initColumn() {
		super.initColumn();
		mColumns = new ChatMessageCustomColumns();
	}

	boolean insertMessage(BaseChatMessage message) {
		boolean flag = false;
		ContentValues values = mColumns.contentValues(message);
		long result = update(values, "msgPacketId = ?",
				new String[] { message.getMsgPacketId() });
		if (result == 0) {
			result = insert(values);
		}
		flag = result > 0;
		return flag;
	}

	List<BaseChatMessage> insertMessageList(List<ChatMessageCustomHide> messageList) {
		List<BaseChatMessage> successList = new ArrayList<BaseChatMessage>();
		if (messageList != null && messageList.size() > 0) {
			try {
				beginTransaction();
				for (BaseChatMessage message : messageList) {
                    ContentValues values = mColumns.contentValues(message);
                    long result = update(values, "msgPacketId = ?",
                            new String[]{message.getMsgPacketId()});
                    if (result == 0) {
                        result = insert(values);
                    }
                    if (result > 0) {
                        successList.add(message);
                    }
                }
				setTransactionSuccessful();
			} catch (Exception e) {
				successList.clear();
				e.printStackTrace();
			} finally {
				endTransaction();
			}
		}
		return successList;
	}

	boolean deleteChatMessage(String packetId) {
		long result = delete("msgPacketId = ?",
				new String[] { packetId });
		return result > 0 ? true : false;
	}

	boolean deleteChatMessageByType(String contentType, String subType) {
		StringBuilder whereClause = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();
		if (!TextUtils.isEmpty(contentType)) {
			whereClause.append("msgContentType");
			whereClause.append(" = ? and ");
			whereArgs.add(contentType);
		}
		if (!TextUtils.isEmpty(subType)) {
			whereClause.append("msgSubType");
			whereClause.append(" = ?");
			whereArgs.add(subType);
		}
		if (whereClause.toString().endsWith(" and ")) {
			whereClause.setLength(whereClause.length() - 5);
		}
		long result = delete(whereClause.toString(), whereArgs.toArray(new String[0]));
		return result > 0 ? true : false;
	}

	boolean deleteAllChatMessage() {
		long result = clearTable();
		return result > 0 ? true : false;
	}

	// 按userName删除消息表
	boolean deleteAllChatMessageByUserName(String userName) {
		long result = delete("msgUserName", getUserName(userName));
		return result > 0 ? true : false;
	}

	boolean updateMessageAll(BaseChatMessage message) {
		boolean ret = false;
		ContentValues values = mColumns.contentValues(message);
		long result = update(values, "msgPacketId = ?",
				new String[] { message.getMsgPacketId() });
		ret = result > 0 ? true : false;
		return ret;
	}

	boolean updateMessageStateByType(String userName, String contentType, String subType,
			String state) {
		if (TextUtils.isEmpty(state)) {
			return false;
		}
		boolean ret = false;
		ContentValues values = new ContentValues();
		values.put("msgState", state);
		StringBuilder whereClause = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();
		if (!TextUtils.isEmpty(userName)) {
			whereClause.append("msgUserName");
			whereClause.append(" = ? and ");
			whereArgs.add(getUserName(userName));
		}
		if (!TextUtils.isEmpty(contentType)) {
			whereClause.append("msgContentType");
			whereClause.append(" = ? and ");
			whereArgs.add(contentType);
		}
		if (!TextUtils.isEmpty(subType)) {
			whereClause.append("msgSubType");
			whereClause.append(" = ?");
			whereArgs.add(subType);
		}
		if (whereClause.toString().endsWith(" and ")) {
			whereClause.setLength(whereClause.length() - 5);
		}
		try {
			long result = update(values, whereClause.toString(), whereArgs.toArray(new String[0]));
			ret = result > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	boolean updateMessageStateRead(List<String> packetIds) {
		boolean ret = true;
		ContentValues values = new ContentValues();
		for (String packetId : packetIds) {
			values.clear();
			// 2: read
			values.put("msgState", 2);
			update(values, "msgPacketId = ?", new String[] { packetId });
		}
		return ret;
	}

	boolean updateMessageReadState(String packetId, int state) {
		boolean ret = false;
		ContentValues values = new ContentValues();
		values.put("msgState", state);
		long result = update(values, "msgPacketId =? ",
				new String[] { packetId });
		ret = result > 0 ? true : false;
		return ret;
	}

	boolean updateMessageReadState(String packetId, int state, long timestamp) {
		boolean ret = false;
		ContentValues values = new ContentValues();
		values.put("msgState", state);
		values.put("msgCreateCST", timestamp);
		long result = update(values, "msgPacketId =? ",
				new String[] { packetId });
		ret = result > 0 ? true : false;
		return ret;
	}

	BaseChatMessage getChatMessageById(String packetId) {
		Cursor cursor = null;
		BaseChatMessage message = null;
		if (TextUtils.isEmpty(packetId)) {
			return null;
		}
		try {
			cursor = queryWhere("msgPacketId = ?",
					new String[] { packetId });
			if (cursor != null && cursor.moveToNext()) {
				message = mColumns.getBeanFromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return message;
	}

	private String getUserName(String userName) {
		return JidManipulator.Factory.create().getUsername(userName);
	}

	List<BaseChatMessage> getChatMessageByType(String userName, String contentType, String subType,
			String state, long msgCreateCST, int limit, boolean isSortAsc) {
		LinkedList<BaseChatMessage> messageList = new LinkedList<BaseChatMessage>();
		Cursor cursor = null;
		StringBuilder sql = new StringBuilder();
		List<String> selectionArgs = new ArrayList<String>();
		sql.append("SELECT * FROM ");
		sql.append(this.getTableName());
		sql.append(" WHERE ");
		if (!TextUtils.isEmpty(userName)) {
			sql.append("msgUserName");
			sql.append(" = ? AND ");
			selectionArgs.add(getUserName(userName));
		}
		if (!TextUtils.isEmpty(contentType)) {
			sql.append("msgContentType");
			sql.append(" = ? AND ");
			selectionArgs.add(contentType);
		}
		if (!TextUtils.isEmpty(subType)) {
			sql.append("msgSubType");
			sql.append(" = ? AND ");
			selectionArgs.add(subType);
		}
		if (!TextUtils.isEmpty(state)) {
			sql.append("msgState");
			sql.append(" = ? AND ");
			selectionArgs.add(state);
		}

		// descending queries are reversed so the result is always oldest first
		boolean isASC = false;
		if (msgCreateCST == 0) {
			sql.append("msgCreateCST > ? ORDER BY msgCreateCST DESC LIMIT 0,?");
			isASC = true;
		} else if (isSortAsc) {
			sql.append("msgCreateCST > ? ORDER BY msgCreateCST LIMIT 0,?");
			isASC = false;
		} else {
			sql.append("msgCreateCST < ? ORDER BY msgCreateCST DESC LIMIT 0,?");
			isASC = true;
		}
		selectionArgs.add(String.valueOf(msgCreateCST));
		selectionArgs.add(String.valueOf(limit));
		try {
			cursor = rawQuery(
					sql.toString(),
					selectionArgs.toArray(new String[0]));

			if (cursor != null) {
				if (isASC) {
					while (cursor.moveToNext()) {
						messageList.addFirst(mColumns.getBeanFromCursor(cursor));
					}
				} else {
					while (cursor.moveToNext()) {
						messageList.add(mColumns.getBeanFromCursor(cursor));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return messageList;
	}

	int getMessageCnt(String userName, String contentType, String subType,
			String msgState) {
		int cnt = 0;
		Cursor cursor = null;
		StringBuilder sql = new StringBuilder();
		List<String> selectionArgs = new ArrayList<String>();
		sql.append("select ");
		sql.append("msgPacketId");
		sql.append(" from ");
		sql.append("msg_custom");
		sql.append(" where ");
		if (!TextUtils.isEmpty(userName)) {
			sql.append("msgUserName");
			sql.append(" = ? and ");
			selectionArgs.add(getUserName(userName));
		}
		if (!TextUtils.isEmpty(contentType)) {
			sql.append("msgContentType");
			sql.append(" = ? and ");
			selectionArgs.add(contentType);
		}
		if (!TextUtils.isEmpty(subType)) {
			sql.append("msgSubType");
			sql.append(" = ? and ");
			selectionArgs.add(subType);
		}
		if (!TextUtils.isEmpty(msgState)) {
			sql.append("msgState");
			sql.append(" = ? and ");
			selectionArgs.add(msgState);
		}
		// drop the trailing "and", or the "where" when there is no filter
		int index = selectionArgs.isEmpty() ? sql.lastIndexOf("where") : sql.lastIndexOf("and");
		sql.replace(index, sql.length(), "");
		try {
			cursor = rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
			if (cursor != null) {
				cnt = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				close(cursor);
			}
		}
		return cnt;
	}

	int getMessageCnt(String userName, String contentType, String subType,
			String msgState, boolean isNotify) {
		int cnt = 0;
		Cursor cursor = null;
		StringBuilder sql = new StringBuilder();
		List<String> selectionArgs = new ArrayList<String>();
		sql.append("select ");
		sql.append("msgPacketId");
		sql.append(" from ");
		sql.append("msg_custom");
		sql.append(" where ");
		sql.append("msgNotify");
		sql.append(" = ");
		sql.append(isNotify ? "1" : "0");
		sql.append(" and ");
		if (!TextUtils.isEmpty(userName)) {
			sql.append("msgUserName");
			sql.append(" = ? and ");
			selectionArgs.add(getUserName(userName));
		}
		if (!TextUtils.isEmpty(contentType)) {
			sql.append("msgContentType");
			sql.append(" = ? and ");
			selectionArgs.add(contentType);
		}
		if (!TextUtils.isEmpty(subType)) {
			sql.append("msgSubType");
			sql.append(" = ? and ");
			selectionArgs.add(subType);
		}
		if (!TextUtils.isEmpty(msgState)) {
			sql.append("msgState");
			sql.append(" = ? and ");
			selectionArgs.add(msgState);
		}
		// drop the trailing "and"
		int index = sql.lastIndexOf("and");
		sql.replace(index, index + 3, "");
		try {
			cursor = rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
			if (cursor != null) {
				cnt = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				close(cursor);
			}
		}
		return cnt;
	}

	public boolean isExistMsg(String packetId) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			cursor = query(new String[] { "msgPacketId" },
					"msgPacketId = ?", new String[] { packetId });
			if (cursor != null && cursor.moveToFirst()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return isExist;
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

}
