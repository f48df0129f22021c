/*
 * Wraps multi-table chat database changes in single transactions. It adds or kicks group members
 * while adjusting the stored member count, creates a group with its members and chat setting,
 * removes local data for a group the user leaves, renames a group or changes its image, and wipes
 * every message table along with the conversation list. Each method opens a transaction on the
 * shared db handle and builds helper DAOs bound to that same handle, so their writes join it.
 * Success is marked only after every step has run, and the transaction is ended in finally. Most
 * methods are synchronized on this DAO.
 */
package com.pingan.paimkit.module.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.ChatSetting;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatSettingDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;

import java.util.List;

public class ChatDao extends BaseDao {

	private DBHelper dbHelper;

	public ChatDao(DBHelper dbHelper, Context context, Handler callbackHandler) {
		super(dbHelper, context, callbackHandler);
		this.dbHelper = dbHelper;
	}

	public ChatDao(DBHelper dbHelper) {
		super(dbHelper);
		this.dbHelper = dbHelper;
	}
	
	/**
	 * Raises current_number by the list size, then writes each member row. For example, a group at
	 * 3 with two new members is stored as 5. The method returns false if the count update fails,
	 * if any member write fails, or if an exception is thrown.
	 */
	public synchronized boolean addMember(String groupID, List<ContentValues> contentValues){
		boolean flag1 = true, flag2 = true;
		try {
			beginTransaction();
			GroupDao groupDao=new GroupDao(mDbHelper, db);
			GroupMemeberDao groupMemeberDao=new GroupMemeberDao(mDbHelper, db);
			GroupContact groupContact = groupDao.getGroup(groupID);
			int curNumber = groupContact.getCurrentNumber();
			flag1=groupDao.updateGroupByColumnName(groupID, "current_number", (curNumber + contentValues.size()) + "");
			for (ContentValues value : contentValues) {
				// flag2 is ANDed after the call, so later members are still written after an
				// earlier failure, and the first false sticks.
				flag2 = groupMemeberDao.updateGroupMember(value, groupID, value.getAsString("user_name")) && flag2;
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			// Any exception, including one from a member write, is reported through flag1, and the
			// transaction is never marked successful.
			flag1 = false;
		}finally{
			endTransaction();
		}
		
		return (flag1 && flag2);
	}
	
	/**
	 * Lowers current_number by exactly one, so a group at 5 becomes 4, and passes -1 to
	 * updateGroupMemberLocal for the kicked user.
	 */
	public synchronized boolean kickMember(String groupID, String userName){
		boolean flag1 = true, flag2 = true;
		try {
			beginTransaction();
			GroupDao groupDao=new GroupDao(mDbHelper, db);
			GroupMemeberDao groupMemeberDao=new GroupMemeberDao(mDbHelper, db);
			GroupContact groupContact = groupDao.getGroup(groupID);
			int curNumber = groupContact.getCurrentNumber();
			flag1=groupDao.updateGroupByColumnName(groupID, "current_number", (curNumber - 1) + "");
			flag2 = groupMemeberDao.updateGroupMemberLocal(groupID, userName,-1);
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			flag1 = false;
		}finally{
			endTransaction();
		}
		
		return (flag1 && flag2);
	}
	
	
	/**
	 * create group       groupcontact  groupmember updateformount
	 * @param username
	 * @param groupContact
	 * @param contacts
	 * @return
	 */
	public synchronized boolean createGroup(String username, GroupContact groupContact, List<GroupMemberContact> contacts, ChatSetting cs) { 
		// The three flags track the group row, the member rows and the chat setting. All three
		// must be true for success, and an exception forces flag1 to false.
		boolean flag1 = true, flag2 = true, flag3 = true;
		try {
			beginTransaction();
			GroupDao groupDao = new GroupDao(mDbHelper,db);
			GroupMemeberDao groupMemeberDao = new GroupMemeberDao(mDbHelper, db);
			ChatSettingDao chatSettingDao = new ChatSettingDao(mDbHelper,db);
			
			flag1 = groupDao.updateGroup(groupDao.getGroupColumn().getContentValues(groupContact));
			// Each member row is keyed by the member's own getGroupId, not by groupContact's id.
			for (GroupMemberContact contact : contacts) {
				flag2 = groupMemeberDao.updateGroupMember(groupMemeberDao.getGroupMemberColumn().getContentValues(contact), contact.getGroupId(), contact.getUserName()) && flag2;
			}
			// The chat setting is stored under the username argument.
			flag3 = chatSettingDao.updateChatSettingByColumnName(username, cs);
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			flag1 = false;
		}finally{
			endTransaction();
		}
		return (flag1 && flag2 && flag3);
	}

	/**
	 * member quit group delete group            groupcontact  groupmember chatsetting conversation
	 * @param groupId
	 * @return
	 */
	public synchronized boolean memberQuitGroup(String groupId) {
		// Clears the group's message table first, then the group row, the user's member row, and
		// the chat setting and conversation keyed by groupId. The helpers' return values are
		// ignored: only an exception makes this return false.
		try {
			beginTransaction();
			GroupDao groupDao = new GroupDao(mDbHelper,db);
			GroupMemeberDao memeberDao = new GroupMemeberDao(mDbHelper,db);
			ConversationDao conversationDao = new ConversationDao(mDbHelper,db);
			ChatSettingDao chatSettingDao = new ChatSettingDao(mDbHelper,db);
			ChatMessgeDao chatMessgeDao = new ChatMessgeDao(mDbHelper, db, groupId);
			chatMessgeDao.deleteAllChatMessage();
			groupDao.deleteGroup(groupId);// 删除群信息
			String userName = PMDataManager.getInstance().getUsername();
			// The member delete receives the logged-in user's name along with the group id.
			memeberDao.deleteGroupMember(groupId, userName);// 删除成员信息
			chatSettingDao.deleteChatSettingByUsername(groupId);
			conversationDao.deleteConversationByUsername(groupId);
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}finally{
			endTransaction();
		}
		return true;
	}
	
	/**
	 * Writes the new nick_name and sets name_status to "1" in one transaction. It returns true
	 * only when both column updates report success.
	 */
	public synchronized boolean updateGroupName(String groupId, String newName){
		boolean flag1 = true, flag2 = true;
		try {
			beginTransaction();
			GroupDao groupDao = new GroupDao(mDbHelper, db);
			flag1 = groupDao.updateGroupByColumnName(groupId, "nick_name", newName);
			flag2 = groupDao.updateGroupByColumnName(groupId, "name_status", "1");
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}finally{
			endTransaction();
		}
		return (flag1 && flag2);
	}
	
	/**
	 * Stores imgPath in image_path. This method is not synchronized, and its result is that single
	 * update's flag.
	 */
	public boolean updateGroupHeadImg(String groupId, String imgPath){
		boolean flag1 = true;
		try {
			beginTransaction();
			GroupDao groupDao = new GroupDao(mDbHelper, db);
			flag1 = groupDao.updateGroupByColumnName(groupId, "image_path", imgPath);
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}finally{
			endTransaction();
		}
		return flag1;
	}
	
	/**
	 * 删除所有的消息体和与消息相关的会话列表
	 * @return
	 */
	public synchronized boolean deleteAllMsg(){
		Cursor c = null;
		try {
			// Message tables are named "msg_" plus a user name, so the LIKE pattern msg_% finds
			// every per-chat table. In LIKE the underscore matches any single character, so any
			// name starting with "msg" plus one character also matches.
			c = rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?", new String[]{"msg_%"});
			// The table query runs before the transaction opens. Each matching table name is then
			// passed to delete inside it.
			beginTransaction();
			while (c.moveToNext()) {
				delete(c.getString(0));
			}
			ConversationDao conversationDao = new ConversationDao(mDbHelper, db);
			// The conversation list is cleared in the same transaction as the message tables.
			conversationDao.deleteAllConversation();
			setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}finally{
			// c stays null if rawQuery threw, hence the check. The cursor is closed before the
			// transaction ends.
			if(null != c)
				c.close();
			endTransaction();
		}
		return true;
	}

	@Override
	protected String[] getFieldNames() {
		return null;
	}

	@Override
	public Uri getTableContent() {
		return null;
	}

	@Override
	protected String getTableName() {
		return null;
	}

}
