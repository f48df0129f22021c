/*
 * Opens and migrates one SQLite database per user, through the DBHelper base class. The file name
 * is built from the user name, and the static column-class list is handed back to the base class.
 * When the stored version is older than DATABASE_VERSION, onUpgrade runs one private step per
 * version, in ascending order. Most steps add columns or create tables, each in its own try block,
 * so a failed step is logged and the later steps still run.
 */
package com.pingan.paimkit.common.userdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatSettingColumns;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupColumns;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberColumns;
import com.pingan.paimkit.module.chat.dao.chatdao.PublicAccountColumns;
import com.pingan.paimkit.module.contact.dao.FriendsColumns;
import com.pingan.paimkit.module.contact.dao.NewFriendApplyColumns;
import com.pingan.paimkit.module.conversation.dao.ConversationColumns;
import com.pingan.paimkit.module.custom.ChatMessageCustomColumns;
import com.pingan.paimkit.module.liveroom.dao.LiveRoomInfoColums;
import com.pingan.paimkit.module.userset.dao.CollectMessageColumns;
import com.pingan.paimkit.plugins.syncdata.syncrequest.dao.SyncVersionColumns;

import java.util.ArrayList;

import org.apache.commons.codec.binary.Base32;

public class UserDBHelper extends DBHelper {

	private static final String TAG = "UserDBHelper";

	public static final String DATABASE_NAME = "user_db";

	/**
	 * The upgrade loop has steps up to 11→12 only, so raising this number needs a matching new
	 * case and step method.
	 */
	public static final int DATABASE_VERSION = 12;

	/**
	 * Holds the raw name given to the constructor, not the Base32 form used in the file name.
	 */
	private String mUserName = null;

	/**
	 * Eleven column classes, in this order; getSubClasses copies them in the same order for the
	 * base helper.
	 */
	public static final Class<?>[] SUBCLASSES = { FriendsColumns.class,
			PublicAccountColumns.class, GroupColumns.class,GroupMemeberColumns.class,
			ChatSettingColumns.class, ConversationColumns.class,
			SyncVersionColumns.class, LiveRoomInfoColums.class,
			NewFriendApplyColumns.class, CollectMessageColumns.class,ChatMessageCustomColumns.class};

	public UserDBHelper(Context ctx, String userName) {
		// createDataName runs before super, so a null userName throws from getBytes before any
		// database work.
		super(ctx, createDataName(userName), DATABASE_VERSION);
		mUserName = userName;
	}

	/**
	 * 创建数据库名称
	 * 
	 * @param userName
	 * @return
	 */
	private static String createDataName(String userName) {
		// getBytes uses the platform default charset, and commons-codec Base32 pads with '='. For
		// example, "ab" (0x61 0x62) becomes "MFRA====", giving "user_db_MFRA====.db".
		String base32 = new Base32().encodeToString(userName.getBytes());
		return DATABASE_NAME + '_' + base32 + ".db";
	}

	public String getUserName() {
		return mUserName;
	}

	/**
	 * Throws NullPointerException for a null argument, and returns false while mUserName is null.
	 */
	public boolean isEquUserName(String userName) {
		if (userName.equals(mUserName)) {
			return true;
		}
		return false;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == newVersion) {
			return;
		}
		// Loop index i means upgrade from version i to i+1. For example, old 9 and new 12 run the
		// 9→10, 10→11 and 11→12 steps in that order. Steps catch their own exceptions, so one
		// failure does not stop the next step.
		PALog.i(TAG, "do onUpgrade from V" + oldVersion + " to V" + newVersion);

		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
			case 1:
				version1ToVersion2(db);

				break;
			case 2:
				version2ToVersion3(db);
				break;
			case 3:
				// V3ToV4
				version3ToVersion4(db);
				break;
			case 4:
				version4ToVersion5(db);
				break;
			case 5:
				version5ToVersion6(db);
				break;
			case 6:
				version6ToVersion7(db);
				break;
			case 7:
				version7ToVersion8(db);
				break;
			case 8:
				version8ToVersion9(db);
				break;
			case 9:
				version9ToVersion10(db);
				break;
			case 10:
				version10ToVersion11(db);
				break;
			case 11:
				version11ToVersion12(db);
				break;
			// Versions with no step (such as 0, or 12 and above) are passed over silently.
			default:
				break;
			}
		}
	}

	/**
	 * 为所有消息表添加 msgNotify 字段
	 */
	private void version11ToVersion12(SQLiteDatabase db) {
		// In LIKE, '_' matches any single character, so "msg_%" selects every table whose name
		// starts with "msg" followed by at least one more character, including msg_custom.
		String selectSQL = "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?";
		Cursor cur = null;
		try {
			// All the ALTERs share one transaction, committed through the base class's
			// setTransactionSuccessful/endTransaction helpers rather than directly on db.
			db.beginTransaction();
			cur = db.rawQuery(selectSQL, new String[] { "msg_%" });
			if (cur != null) {
				while (cur.moveToNext()) {
					// Table names come from sqlite_master and are joined into the SQL text,
					// because a table name cannot be a bound parameter.
					String execSql = "ALTER TABLE " + cur.getString(0)
							+ " ADD msgNotify TEXT DEFAULT 1";
					db.execSQL(execSql);
				}
			}
			setTransactionSuccessful(db);
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, "version11ToVersion12 fail");
		} finally {
			if (cur != null) {
				cur.close();
			}
			endTransaction(db);
		}
	}

	/**
	 * 新增会话最后消息的 msgcst和msg字段
	 * @param db
	 */
	private void version10ToVersion11 (SQLiteDatabase db) {
		// Runs without a transaction, so if a later ALTER fails, the columns already added stay
		// and the remaining statements are skipped.
		try {
			/**
        	 * 新增会话最后消息的 msgcst和msg
        	 */
			db.execSQL(" alter table conversations add last_msg TEXT");
			db.execSQL(" alter table conversations add last_msgcst TEXT");
			/**
        	 * 联系人增加登陆状态
        	 */
			db.execSQL("ALTER TABLE friends_contact ADD loginstate TEXT NOT NULL DEFAULT -1");
			PALog.e(TAG, "version10ToVersion11 success");
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, "version10ToVersion11 fail");
		}
	}
	
	private void version9ToVersion10(SQLiteDatabase db) {
		try {
			/**
			 * 添加群员是否禁言
			 */
			db.execSQL(" alter table groupmembers_table add banned integer default 0");
			PALog.e(TAG, "version9ToVersion10 success");
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, "version9ToVersion10 fail");
		}
	}

	private void version8ToVersion9(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS matters: databases that went through the 7→8 step already have
			// msg_custom, so this only creates it when that step did not.
			db.execSQL("create table if not exists msg_custom(_id integer primary key autoincrement,msgPacketId text unique,msgProto integer,msgFrom text,msgTo text,msgMemberId text,msgContent text,msgContentType integer,msgCreateCST integer,msgState integer,isUpLoad integer,display integer,msgSubType text,msgUserName text,msgChatType text)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void version7ToVersion8(SQLiteDatabase db) {
		String selectSQL = "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?";
		Cursor cur = null;
		try {
			db.beginTransaction();
			// The query runs before msg_custom is created below, so that table is not altered
			// here. Its CREATE statement already includes msgSubType.
			cur = db.rawQuery(selectSQL, new String[] { "msg_%" });
			if (cur != null) {
				while (cur.moveToNext()) {
					/**
                     * 添加 msgSubType 列
                     * */
					String execSql = "ALTER TABLE " + cur.getString(0)
							+ " ADD msgSubType TEXT";
					Log.e(TAG, "version7ToVersion8,execSql = " + execSql);
					db.execSQL(execSql);
				}
			}
			// Created inside the same transaction as the ALTERs, so any failure rolls back the new
			// columns and this table together.
			db.execSQL("create table if not exists msg_custom(_id integer primary key autoincrement,msgPacketId text unique,msgProto integer,msgFrom text,msgTo text,msgMemberId text,msgContent text,msgContentType integer,msgCreateCST integer,msgState integer,isUpLoad integer,display integer,msgSubType text,msgUserName text,msgChatType text)");

			// If any statement above throws, this is skipped, and endTransaction in finally rolls
			// the whole step back.
			db.setTransactionSuccessful();
			PALog.i(TAG, "version7ToVersion8 Successful");
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, "version7ToVersion8 fail");
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.endTransaction();
		}
	}

	/**
	 * 增加群成员字段
	 * 公众号扩展字段、新的朋友字段
	 * 
	 * @param db
	 */
	private void version6ToVersion7(SQLiteDatabase db) {
		try {
			// All thirteen ALTERs commit or roll back as one unit. If publicaccount_contact,
			// groupmembers_table or new_friends_contact is missing, none of the columns are added.
			db.beginTransaction();
			// 公众号扩展字段
			db.execSQL("ALTER TABLE publicaccount_contact ADD publicExt TEXT");

			// 群成员字段
			db.execSQL("ALTER TABLE groupmembers_table ADD sex TEXT NOT NULL DEFAULT 2");

			// 新的朋友字段
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_sex TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_heartid TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_signature TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_region TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_source TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_group TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_rosterstatus TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_version TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_usertype TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_authstatus TEXT");
			db.execSQL("ALTER TABLE new_friends_contact ADD new_friend_apply_time TEXT");

			db.setTransactionSuccessful();
			PALog.i(TAG, "version6ToVersion7 Successful");
		} catch (Exception e) {
			PALog.e(TAG, "version6ToVersion7 fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	private void version5ToVersion6(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			Log.e(TAG, "升级数据库,sql = create table if not exists collect_msg(_id integer primary key autoincrement,msgUserName text,msgServerId text,msgContent text,msgExContent text,msgContentType integer,msgAvatarUrl text,msgSourceDesc text,msgTime integer)");
			// IF NOT EXISTS lets this step succeed when collect_msg is already present.
			db.execSQL("create table if not exists collect_msg(_id integer primary key autoincrement,msgUserName text,msgServerId text,msgContent text,msgExContent text,msgContentType integer,msgAvatarUrl text,msgSourceDesc text,msgTime integer)");
			
			PALog.e(TAG, "version5ToVersion6,Successful");		
			db.setTransactionSuccessful();
		} catch (Exception e) {
			PALog.e(TAG, "version5ToVersion6,fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	private void version4ToVersion5(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			db.execSQL("ALTER TABLE friends_contact ADD usertype TEXT");
			db.execSQL("ALTER TABLE friends_contact ADD authstatus TEXT");
			db.setTransactionSuccessful();
			PALog.i(TAG, "version4ToVersion5 Successful");
		} catch (Exception e) {
			PALog.e(TAG, "version4ToVersion5 fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	private void version1ToVersion2(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			String execSql = "ALTER TABLE publicaccount_contact ADD cancel INTEGER";
			db.execSQL(execSql);
			db.setTransactionSuccessful();

			PALog.i(TAG, "version1ToVersion2 Successful");
		} catch (Exception e) {
			PALog.e(TAG, "version1ToVersion2 fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 创建直播间表
	 * 
	 * @param db
	 */
	private void version2ToVersion3(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			// The helper uses a plain CREATE TABLE, so if live_room already exists it throws, and
			// the transaction is rolled back and logged.
			createLiveRoomTable(db);
			db.setTransactionSuccessful();
			PALog.i(TAG, "version2ToVersion3 Successful");
		} catch (Exception e) {
			PALog.e(TAG, "version2ToVersion3 fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * V3到V4: 创建新的朋友表
	 * 
	 * @param db
	 */
	private void version3ToVersion4(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			// Uses a plain CREATE TABLE, so an existing new_friends_contact makes this step fail
			// and roll back. The 6→7 step then depends on this table being there.
			createApplyNewFriendTable(db);
			db.setTransactionSuccessful();
			PALog.i(TAG, "version3ToVersion4 Successful");
		} catch (Exception e) {
			PALog.e(TAG, "version3ToVersion4 fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 创建直播间表
	 * 
	 * @param db
	 */
	private void createLiveRoomTable(SQLiteDatabase db) {
		// room_status is declared LONG, which SQLite accepts and gives INTEGER affinity.
		String createSQL = "CREATE TABLE live_room (room_id TEXT,room_name TEXT,room_image TEXT,room_topic TEXT,room_description TEXT, room_announcement TEXT,room_online INTEGER,room_subscriber INTEGER,room_status LONG,room_mark TEXT,room_top_time INTEGER,room_subscribe_time INTEGER,room_update_time  INTEGER,anchor_info TEXT)";
		db.execSQL(createSQL);
	}

	/**
	 * 创建朋友表
	 * 
	 * @param db
	 */
	private void createApplyNewFriendTable(SQLiteDatabase db) {
		// Creates only the first six columns. The 6→7 step later adds sex, heartid, signature,
		// region, source, group, roster status, version, user type, auth status and apply time.
		String createSQL = "CREATE TABLE new_friends_contact (_id TEXT,new_friend_username TEXT,new_friend_nickname TEXT,new_friend_headicon TEXT,new_friend_apply_state TEXT,new_friend_read_state TEXT)";
		db.execSQL(createSQL);
	}

	@Override
	protected Class<DatabaseColumns>[] getDatabaseColumnSubClasses() {
		// Hands the base helper the same freshly built array that the static getSubClasses
		// returns.
		return getSubClasses();
	}

	/**
	 * Builds a new array on each call, so callers cannot change SUBCLASSES through the result.
	 */
	public static final Class<DatabaseColumns>[] getSubClasses() {
		ArrayList<Class<DatabaseColumns>> classList = new ArrayList<Class<DatabaseColumns>>();
		for (Class<?> aSUBCLASSES : SUBCLASSES) {
			//noinspection unchecked
			classList.add((Class<DatabaseColumns>) aSUBCLASSES);
		}
		// toArray with a raw Class[0] gives a Class[] that fits the generic return type only
		// through an unchecked conversion.
		return classList.toArray(new Class[0]);
	}
}
