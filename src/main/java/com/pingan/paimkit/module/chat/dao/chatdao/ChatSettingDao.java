/*
 * Reads and writes per-conversation settings (member nickname display, background image path,
 * draft text, input style, pin time) in one table keyed by the user_name column. Each getter
 * queries one column for a user_name and returns a default when there is no row or the query
 * throws. Each updater tries an UPDATE first and, when zero rows match, INSERTs a new row with
 * user_name added, so a settings row is created on first write. Table name, field list, content
 * URI and row-to-bean mapping all come from the ChatSettingColumns instance built in initColumn.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;

import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.ChatSetting;

public class ChatSettingDao extends BaseDao {

	/**
	 * Assigned only in initColumn, but dereferenced by queryChatSetting,
	 * updateChatSettingByColumnName and the schema overrides, so initColumn must have run before
	 * any of them is called.
	 */
	private ChatSettingColumns chatSettingColumns;
	
	public ChatSettingDao(DBHelper dbHelper, SQLiteDatabase db) {
		super(dbHelper, db);
	}
	public ChatSettingDao(DBHelper dbHelper) {
		super(dbHelper);
	}
	
	public ChatSettingDao(DBHelper dbHelper, Context context, Handler handle) {
		super(dbHelper, null, context, handle, null);
	}

	/**
	 * 查询对应的会话设置
	 * 
	 * @param userName
	 * @return
	 */
	public ChatSetting queryChatSetting(String userName) {
		Cursor cursor = null;
		ChatSetting chatSetting = null;
		try {
			// Only the first matching row is mapped; null comes back when no row matches or the
			// query throws, because the exception is printed and swallowed.
			cursor = this.queryWhere(
					"user_name = ? ",
					new String[] { userName });
			if (cursor.moveToNext()) {
				chatSetting = chatSettingColumns.getBeanFromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return chatSetting;
	}

	/**
	 * 查询是否显示群成员昵称
	 * 
	 * @param userName
	 * @return
	 */
	public boolean isShowMemberNickName(String userName) {
		Cursor cursor = null;
		try {
			cursor = this.query(
					new String[] { "showNickname" },
					"user_name = ?",
					new String[] { userName });
			if (cursor == null)
				return true;
			// Defaults to "1" so a missing row counts as showing nicknames; only an explicit "0"
			// returns false, e.g. a stored "1" or a NULL column value both fall through to true,
			// as do a null cursor and an exception.
			String hasLeap = "1";
			if (cursor.moveToNext())
				hasLeap = cursor.getString(cursor
						.getColumnIndex("showNickname"));
			boolean isLeap = "0".equals(hasLeap);
			if (isLeap)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return true;
	}

	/**
	 * 群成员是否显示群内昵称(否则显示用户名)
	 * 
	 * @param userName
	 * @param leap
	 * @return
	 */
	public boolean updateShowMemberNickName(String userName, boolean leap) {
		ContentValues values = new ContentValues();
		// Stored as the text "1" or "0" via getLeap, which is what the "0" check in
		// isShowMemberNickName reads back.
		values.put("showNickname", getLeap(leap));
		int count = this.update(values, "user_name = ?",
				new String[] { userName });
		// No row for this user yet: user_name is added to the same values, so the insert creates a
		// row with only this setting filled in; success means a positive row id.
		if (count == 0) {
			values.put("user_name", userName);
			long row = this.insert(values);
			return row > 0;
		}
		return count > 0;
	}

	/**
	 * 获取某个会话的图片路径
	 *
	 * @param userName
	 * @return
	 */
	public String getChatBackground(String userName) {
		Cursor cursor = null;
		try {
			cursor = this.query(
					new String[] { "backgroundPath" },
					"user_name = ?",
					new String[] { userName });
			if (cursor != null) {
				// The loop body returns on the first row, so it is a single-row read; null means
				// no row, a null cursor, a failed query or a stored NULL, and callers cannot tell
				// these apart.
				while (cursor.moveToNext()) {
					return cursor.getString(cursor
							.getColumnIndex("backgroundPath"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		return null;
	}

	/**
	 * 更新某个会话的聊天背景图路径
	 *
	 * @param userName
	 * @param backgroundPath
	 * @return
	 */
	public boolean updateChatBackround(String userName, String backgroundPath) {
		ContentValues values = new ContentValues();
		// Uses the same update-then-insert scheme as updateShowMemberNickName; a null path is
		// written as SQL NULL.
		values.put("backgroundPath", backgroundPath);
		int count = this.update(values, "user_name = ?",
				new String[] { userName });
		if (count == 0) {
			values.put("user_name", userName);
			long row = this.insert(values);
			return row > 0;
		}
		return count > 0;
	}
	
	/**
	 * 查询会话的草稿内容
	 * 
	 * @param userName
	 * @return
	 */
	public String getChatDraft(String userName) {
		Cursor cursor = null;
		try {
			cursor = this.query(new String[]{"draft"}, "user_name = ?",
					new String[]{userName});
			if(cursor != null) {
				while(cursor.moveToNext())
					return  cursor.getString(cursor.getColumnIndex("draft"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close(cursor);
		}
		return null;
	}
	
	/**
	 * 更新会话的草稿信息
	 * 
	 * @param userName
	 * @param content
	 * @return
	 */
	public boolean updateChatDraft(String userName, String content) {
		ContentValues values = new ContentValues();
		values.put("draft", content);
		int count = this.update(values, "user_name = ?", new String[]{userName});
		if(count == 0) {
			values.put("user_name", userName);
			long row = this.insert(values);
			return row > 0;
		}
		return count > 0;
	}

	/**
	 * chat input style
	 *
	 * @param userName
	 * @return
	 */
	public int getChatInputStyle(String userName) {
		Cursor cursor = null;
		try {
			cursor = this.query(new String[]{"inputStyle"},
					"user_name = ?", new String[]{userName});
			if(cursor != null) {
				while(cursor.moveToNext())
					return cursor.getInt(cursor.getColumnIndex("inputStyle"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			close(cursor);
		}
		// 0 is returned for no row, a null cursor or a failed query, so it doubles as the default
		// input style.
		return 0;
	}

	/**
	 * 更新会话的输入方式
	 *
	 * @param userName
	 * @param style
	 * @return
	 */
	public boolean updateChatInputStyle(String userName, int style) {
		ContentValues values = new ContentValues();
		values.put("inputStyle", style);
		int count = this.update(values, "user_name = ?", new String[]{userName});
		if (count == 0) {
			values.put("user_name", userName);
			long row = this.insert(values);
			return row > 0;
		}
		return count > 0;
	}

	/**
	 * 根据用户名获取优先级
	 *
	 * @param userName
	 * @return
	 */
	public long getChatPriorityTime(String userName) {
		Cursor cursor = null;
		try {
			cursor = this.query(new String[]{"toptime"},
					"user_name = ?", new String[]{userName});
			if(cursor != null) {
				while(cursor.moveToNext()) {
					return cursor.getLong(cursor.getColumnIndex("toptime"));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			close(cursor);
		}
		// 0 is the result when no pin time is stored or the query fails.
		return 0;
	}

	/**
	 * 更新优先级
	 *
	 * @param userName
	 * @param time
	 * @return
	 */
	public boolean updateChatPriorityTime(String userName, long time) {
		ContentValues values = new ContentValues();
		values.put("toptime", time);
		int count = this.update(values, "user_name = ?", new String[]{userName});
		if(count == 0) {
			values.put("user_name", userName);
			long row = this.insert(values);
			return row > 0;
		}
		return count > 0;
	}

	/**
	 * 根据用户名删除会话设置.
	 *
	 * @param userName
	 * @return
	 */
	public boolean deleteChatSettingByUsername(String userName) {
		// Removes every row whose user_name matches; returns false when none existed.
		return this.delete("user_name=?", new String[]{userName}) > 0;
	}

	/**
	 * 根据指定用户名更新/插入数据
	 *
	 * @param userName
	 * @param chatSetting
	 * @return
	 */
	public boolean updateChatSettingByColumnName(String userName, ChatSetting chatSetting) {
		// Values come from ChatSettingColumns' mapping of the whole bean, so all mapped fields are
		// written at once; user_name is added only on the insert path, after the update matched no
		// row.
		ContentValues contentValues = chatSettingColumns.getContentValues(chatSetting);
		int affectedRowNumber = this.update(contentValues, "user_name= ?", new String[]{userName});
		if (affectedRowNumber == 0) {
			contentValues.put("user_name", userName);
			long row = this.insert(contentValues);
			return row > 0;
		}
		return affectedRowNumber > 0;
	}

	@Override
	protected void initColumn() {
		chatSettingColumns = new ChatSettingColumns();
	}

	@Override
	protected String getTableName() {
		return chatSettingColumns.getTableName();
	}

	@Override
	protected String[] getFieldNames() {
		return chatSettingColumns.getFiedName();
	}

	@Override
	public Uri getTableContent() {
		return chatSettingColumns.getTableContent();
	}

	private String getLeap(boolean isLeap) {
		return isLeap ? "1" : "0";
	}
}
