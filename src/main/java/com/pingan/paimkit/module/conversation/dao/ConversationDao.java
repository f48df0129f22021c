/*
 * Reads and writes the conversations table through BaseDao, keyed by the bare user name that
 * bareName takes from a jid. Reads share one joined query that fills display fields from the
 * friend, group and setting tables, and rows become beans through mColumns, which initColumn sets.
 * Writes are synchronized on the instance. updateConversation reads the existing row first to
 * choose between insert and update, which is how unread counts can be added instead of
 * overwritten.
 */
package com.pingan.paimkit.module.conversation.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表(conversations)的读写：每个聊天对象一行，记最后一条消息和未读数。
 * 读取时联合好友、群、聊天设置表补上昵称、头像、置顶、草稿等显示信息
 */
public class ConversationDao extends BaseDao {

	private static final String TAG = ConversationDao.class.getSimpleName();

	/**
	 * Left joins keep a conversation row even when the peer is in neither friends nor groups.
	 * COALESCE takes the friend's nickname and image first and uses the group's only when the
	 * friend value is null. If a joined table held more than one row for a user_name, the
	 * conversation would come back once per match.
	 */
	private static final String SELECT_CONVERSATION = "SELECT c.*,"
			+ " COALESCE(f.nick_name, g.nick_name) AS " + ConversationColumns.NICK_NAME + ","
			+ " COALESCE(f.image_path, g.image_path) AS " + ConversationColumns.IMAGE_PATH + ","
			+ " f.remark_name AS " + ConversationColumns.REMARK_NAME + ","
			+ " s.toptime AS " + ConversationColumns.TOPTIME + ","
			+ " s.draft AS " + ConversationColumns.DRAFT + ","
			+ " g.msg_switch AS " + ConversationColumns.MSGSWITCH + ","
			+ " g.group_type AS " + ConversationColumns.GROUP_TYPE
			+ " FROM conversations c"
			+ " LEFT JOIN friends_contact f ON f.user_name = c.user_name"
			+ " LEFT JOIN groups_table g ON g.user_name = c.user_name"
			+ " LEFT JOIN chat_setting s ON s.user_name = c.user_name";

	private ConversationColumns mColumns;

	public ConversationDao(DBHelper dbHelper) {
		super(dbHelper);
	}

	public ConversationDao(DBHelper dbHelper, SQLiteDatabase db) {
		super(dbHelper, db);
	}

	/**
	 * Reduces a full jid to its user-name part, so calls made with either form reach the same row;
	 * every keyed lookup and write here passes the name through it.
	 */
	private static String bareName(String username) {
		return JidManipulator.Factory.create().getUsername(username);
	}

	/**
	 * 全部会话
	 */
	public List<ChatConversation> getAllConversation() {
		List<ChatConversation> list = new ArrayList<ChatConversation>();
		Cursor cursor = null;
		try {
			cursor = rawQuery(SELECT_CONVERSATION, null);
			// The null check guards against rawQuery returning null. An exception is logged, and
			// the rows read before it are still returned.
			while (cursor != null && cursor.moveToNext()) {
				list.add(mColumns.getBeanFromCursor(cursor));
			}
		} catch (Exception e) {
			PALog.e(TAG, "getAllConversation " + e);
		} finally {
			close(cursor);
		}
		return list;
	}

	/**
	 * 某个聊天对象的会话，没有时返回 null
	 */
	public ChatConversation getConversationByUsername(String username) {
		Cursor cursor = null;
		try {
			// Only the first row is used. A query error is logged and ends in null, the same as
			// when no row exists.
			cursor = rawQuery(SELECT_CONVERSATION + " WHERE c.user_name = ?", new String[]{bareName(username)});
			if (cursor != null && cursor.moveToFirst()) {
				return mColumns.getBeanFromCursor(cursor);
			}
		} catch (Exception e) {
			PALog.e(TAG, "getConversationByUsername " + e);
		} finally {
			close(cursor);
		}
		return null;
	}

	public String getLastMsgIdByUserName(String username) {
		ChatConversation conversation = getConversationByUsername(username);
		// Null both when no conversation exists and when the lookup failed, since
		// getConversationByUsername turns errors into null.
		return conversation == null ? null : conversation.getmLastPacketId();
	}

	/**
	 * 某个会话的未读数，没有会话时为 0
	 */
	public int getUnreadCountByUsername(String username) {
		Cursor cursor = null;
		try {
			// There is no catch here, unlike the bean reads, so a query failure reaches the
			// caller, while a missing row gives 0.
			cursor = rawQuery("SELECT " + ConversationColumns.UNREAD_COUNT + " FROM conversations WHERE user_name = ?",
					new String[]{bareName(username)});
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			close(cursor);
		}
		return 0;
	}

	/**
	 * 所有会话的未读数之和
	 */
	public int getAllUnreadCount() {
		Cursor cursor = null;
		try {
			// Totals every row; for example, three rows with 2, 0 and 5 give 7. With no catch, a
			// query error propagates.
			cursor = rawQuery("SELECT SUM(" + ConversationColumns.UNREAD_COUNT + ") FROM conversations", null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			close(cursor);
		}
		return 0;
	}

	/**
	 * 更新或插入一个会话；isAddUnread 为 true 时未读数在原值上累加，否则直接覆盖
	 */
	public synchronized boolean updateConversation(ChatConversation conversation, String username, boolean isAddUnread) {
		if (conversation == null) {
			return false;
		}
		String name = bareName(username);
		// Values are built before the lookup, so the row gets the new conversation's fields unless
		// the merge below replaces the unread count.
		ContentValues values = mColumns.getContentValues(conversation, conversation.isPrivateLetter());
		// The lookup decides between insert and update. Because its errors come back as null, a
		// failed lookup leads to an insert attempt.
		ChatConversation old = getConversationByUsername(name);
		if (old == null) {
			return insert(values) > 0;
		}
		if (isAddUnread) {
			// Example: 3 stored unread plus 2 on the incoming conversation writes 5. With
			// isAddUnread false, whatever getContentValues put in is kept.
			values.put(ConversationColumns.UNREAD_COUNT, old.getmUnreadCount() + conversation.getmUnreadCount());
		}
		// True only if at least one row changed.
		return update(values, ConversationColumns.USER_NAME + " = ?", new String[]{name}) > 0;
	}

	/**
	 * 批量更新或插入，在一个事务中完成
	 */
	public synchronized boolean updateConversationList(List<ChatConversation> conversations, boolean isAddUnread) {
		if (conversations == null) {
			return false;
		}
		// Starts true, so an empty list returns true.
		boolean result = true;
		// Opens the writable database before the transaction begins. The nested calls run on the
		// same thread, and Java locks are reentrant, so their synchronized entry does not block.
		getWritableDatabase();
		beginTransaction();
		try {
			for (ChatConversation conversation : conversations) {
				// &= keeps going after a failure, so every item is still attempted and the result
				// is false if any one failed; a null element throws here.
				result &= updateConversation(conversation, conversation.getmUsername(), isAddUnread);
			}
			// Marked successful even when some items returned false, so those partial writes are
			// kept; only an exception skips this call.
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
		return result;
	}

	/**
	 * Updates only; a user with no conversation row is not inserted and the method returns false.
	 */
	public synchronized boolean updateUnreadCount(String username, int unreadCount) {
		ContentValues values = new ContentValues();
		values.put(ConversationColumns.UNREAD_COUNT, unreadCount);
		return update(values, ConversationColumns.USER_NAME + " = ?", new String[]{bareName(username)}) > 0;
	}

	/**
	 * 把会话的最后一条消息换成 message（null 时清空）
	 */
	public synchronized boolean updateConversationLastMsg(String username, BaseChatMessage message) {
		ContentValues values = new ContentValues();
		// With a null message the id becomes null and the time 0, and the content column takes
		// whatever getByteFromMsg gives for null.
		values.put(ConversationColumns.LAST_MSGID, message == null ? null : message.getMsgPacketId());
		values.put(ConversationColumns.LAST_MSG, mColumns.getByteFromMsg(message));
		values.put(ConversationColumns.LAST_MSGCST, message == null ? 0 : message.getMsgCreateCST());
		return update(values, ConversationColumns.USER_NAME + " = ?", new String[]{bareName(username)}) > 0;
	}

	public synchronized boolean deleteConversationByUsername(String username) {
		return delete(ConversationColumns.USER_NAME + " = ?", new String[]{bareName(username)}) > 0;
	}

	public synchronized boolean deleteAllConversation() {
		// A result of 0, nothing deleted, still counts as success; only a negative result gives
		// false.
		return clearTable() >= 0;
	}

	@Override
	protected void initColumn() {
		// mColumns is set only here, and the query and write methods dereference it, so this must
		// run before them.
		mColumns = new ConversationColumns();
	}

	@Override
	protected String getTableName() {
		return ConversationColumns.TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return ConversationColumns.CONTENT_URI;
	}

	@Override
	protected String[] getFieldNames() {
		return mColumns.getFiedName();
	}
}
