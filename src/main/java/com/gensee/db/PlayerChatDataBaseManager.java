/*
 * Stores chat messages in the SQLite database GsPlayerChat.db, one row per insert in table
 * chat_msg, and deletes them by message id. Each write opens the writable database through
 * SQLiteOpenHelper.
 */
package com.gensee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gensee.entity.chat.AbsChatMessage;

/**
 * 聊天记录库 GsPlayerChat.db：每条消息一行（类型为消息类名）
 */
public class PlayerChatDataBaseManager extends SQLiteOpenHelper {
	public static final String DB_NAME = "GsPlayerChat.db";
	private static final String TABLE = "chat_msg";

	public PlayerChatDataBaseManager(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, type TEXT, "
				+ "text TEXT, rich TEXT, time INTEGER, send_user_id INTEGER, send_user_name TEXT, "
				+ "receive_user_id INTEGER, receive_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored messages are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public long insertMsg(AbsChatMessage msg) {
		if (null == msg) {
			// -1 is also what SQLiteDatabase.insert returns on failure, so callers can't tell a
			// null message from a failed insert.
			return -1;
		}
		ContentValues cv = new ContentValues();
		cv.put("msg_id", msg.getId());
		// Only the simple class name is stored, recording which message subclass the row came
		// from.
		cv.put("type", msg.getClass().getSimpleName());
		cv.put("text", msg.getText());
		cv.put("rich", msg.getRich());
		cv.put("time", msg.getTime());
		cv.put("send_user_id", msg.getSendUserId());
		cv.put("send_user_name", msg.getSendUserName());
		cv.put("receive_user_id", msg.getReceiveUserId());
		cv.put("receive_name", msg.getReceiveName());
		return getWritableDatabase().insert(TABLE, null, cv);
	}

	/** 删除该 id 的消息，返回删除的行数 */
	public int deleteMsg(String msgId) {
		if (null == msgId) {
			return 0;
		}
		// Every row with that msg_id is removed, duplicates included.
		return getWritableDatabase().delete(TABLE, "msg_id = ?", new String[] { msgId });
	}
}
