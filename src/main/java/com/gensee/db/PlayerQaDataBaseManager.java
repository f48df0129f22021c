/*
 * Stores question-and-answer records in the SQLite database GsPlayerQa.db, table qa_msg, one row
 * per insert holding both question and answer fields, and deletes them by question id.
 */
package com.gensee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gensee.entity.qa.RtQaMsg;

/**
 * 问答记录库 GsPlayerQa.db：每个问题或回答一行
 */
public class PlayerQaDataBaseManager extends SQLiteOpenHelper {
	public static final String DB_NAME = "GsPlayerQa.db";
	private static final String TABLE = "qa_msg";

	public PlayerQaDataBaseManager(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, quest_id TEXT, question TEXT, "
				+ "quest_owner_id INTEGER, quest_owner_name TEXT, quest_time INTEGER, answer_id TEXT, answer TEXT, "
				+ "answer_owner TEXT, answer_time INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops and recreates the table, discarding stored rows.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public long insertMsg(RtQaMsg msg) {
		if (null == msg) {
			// -1 is also SQLiteDatabase.insert's failure value, so a null record and a failed
			// insert look the same.
			return -1;
		}
		ContentValues cv = new ContentValues();
		// Every row stores the question id, which deleteMsg matches on.
		cv.put("quest_id", msg.getQuestId());
		cv.put("question", msg.getQuestion());
		cv.put("quest_owner_id", msg.getQuestOwnerId());
		cv.put("quest_owner_name", msg.getQuestOwnerName());
		cv.put("quest_time", msg.getQuestTimgstamp());
		cv.put("answer_id", msg.getAnswerId());
		cv.put("answer", msg.getAnswer());
		cv.put("answer_owner", msg.getAnswerOwner());
		cv.put("answer_time", msg.getAnswerTimestamp());
		// time holds the record's own timestamp, separate from quest_time and answer_time.
		cv.put("time", msg.getTimestamp());
		return getWritableDatabase().insert(TABLE, null, cv);
	}

	/** 删除该问题及其回答，返回删除的行数 */
	public int deleteMsg(String questId) {
		if (null == questId) {
			return 0;
		}
		return getWritableDatabase().delete(TABLE, "quest_id = ?", new String[] { questId });
	}
}
