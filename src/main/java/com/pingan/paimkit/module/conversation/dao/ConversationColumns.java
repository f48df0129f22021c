/*
 * Describes the conversations table and converts between its rows and ChatConversation objects.
 * The static block builds the content URI and a map of seven column properties that getTableMap
 * and getFiedName report to DatabaseColumns. getBeanFromCursor fills a bean from a cursor, reading
 * more columns than the map lists, and getMsg rebuilds the last message from a Java-serialized
 * blob. getContentValues writes a bean back, serializing its message through getByteFromMsg.
 */
package com.pingan.paimkit.module.conversation.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ConversationColumns extends DatabaseColumns {
	/** 表名 */
	public static final String TABLE_NAME = "conversations";
	/** 消息来源ID */
	public static final String USER_NAME = "user_name";
	/** 消息草稿 */
	public static final String DRAFT = "draft";
	/** 会话类型 */
	public static final String CONVERSATION_TYPE = "conversation_type";
	/** 置顶时间 */
	public static final String TOPTIME = "toptime";
	/** 用户昵称 */
	public static final String NICK_NAME = "nick_name";
	/** 用户头像 */
	public static final String IMAGE_PATH = "image_path";
	/**用户消息提示设置*/
	public static final String MSGSWITCH = "msg_switch";
	/**id*/
	public static final String LAST_MSGID = "last_msgid";
	/**未读数量*/
	public static final String UNREAD_COUNT = "unread_count";
	/**msg blob*/
	public static final String LAST_MSG = "last_msg";
	/**消息时间*/
	public static final String LAST_MSGCST = "last_msgcst";
	/**备注*/
	public static final String REMARK_NAME = "remark_name";

	/**group type*/
	public static final String GROUP_TYPE = "group_type";
	
	public static final String PRIVATE_LETTERJID = "private_letterjid";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public static final Uri CONTENT_URI;

	/**
	 * Only user name, last message id, private-letter jid, conversation type, unread count, last
	 * message and last message time are registered here; draft, pin time, names, image and switch
	 * columns are read from the cursor but not listed.
	 */
	private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();
	static {
		CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/" + TABLE_NAME);
		
		mColumnMap.put(USER_NAME,new DBProperty(USER_NAME, 3,true,false,true));
		mColumnMap.put(LAST_MSGID,new DBProperty(LAST_MSGID, 3));
		mColumnMap.put(PRIVATE_LETTERJID,new DBProperty(PRIVATE_LETTERJID, 3));
		mColumnMap.put(CONVERSATION_TYPE,
				new DBProperty(CONVERSATION_TYPE, 3));
		mColumnMap.put(UNREAD_COUNT,
				new DBProperty(UNREAD_COUNT, 1));
		mColumnMap.put(LAST_MSG,
				new DBProperty(LAST_MSG, 3));
		mColumnMap.put(LAST_MSGCST,
				new DBProperty(LAST_MSGCST, 3));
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
		// The names come from a HashMap key set, so their order is not fixed.
		return mColumnMap.keySet().toArray(new String[] {});
	}
	
	/**
	 * [描述]:根据给定的游标列出一个对象<br/> [参数]：@param cursor 从数据库里找到的游标<br/>
	 */
	public ChatConversation getBeanFromCursor(Cursor cursor) {
		ChatConversation messageBean = new ChatConversation();
		// If a cursor helper throws IllegalArgumentException, the fields set so far are kept and
		// the partly filled bean is still returned.
		try {
			String type = getString(cursor, CONVERSATION_TYPE);
			messageBean.setmUsername(getString(cursor, USER_NAME));
			messageBean.setmLastPacketId(getString(cursor, LAST_MSGID));
			messageBean.setmPrivateLetterJid(getString(cursor, PRIVATE_LETTERJID));
			messageBean.setmConversationType(type);
			messageBean.setmUnreadCount(getInt(cursor, UNREAD_COUNT));

			BaseChatMessage message = getMsg(cursor);
			messageBean.setmCmessage(message);
			// The last-message time comes from the deserialized message, not from the LAST_MSGCST
			// column; with no message it stays 0, which sorts the entry last among unpinned ones.
			if (message != null){
				messageBean.setmLastMsgTime(message.getMsgCreateCST());
			}
            String userNickName = getString(cursor, NICK_NAME);
			messageBean.setmNickname(userNickName);
			messageBean.setmUserHeadImg(getString(cursor, IMAGE_PATH));
			long stickTime = getLong(cursor, TOPTIME);
			messageBean.setStickTime(stickTime);
			// A positive pin time marks the entry as pinned; 0 or a negative value leaves it
			// unpinned.
			if (stickTime > 0) {
				messageBean.setStick(true);
			} else {
				messageBean.setStick(false);
			}
			messageBean.setmDraftContent(getString(cursor, DRAFT));
			// Group rows notify only when the switch column is exactly "1"; a null or any other
			// value, such as "0", turns notification off.
			if ("room".equals(type)) {
				String userMsgSwitch = getString(cursor, MSGSWITCH);
				// 接消息并提示
				if ("1".equals(userMsgSwitch)) {
					messageBean.setNewMsgNotify(true);
				} else {// 接消息不提示
					messageBean.setNewMsgNotify(false);
				}
				
				messageBean.setGroupType(getString(cursor, GROUP_TYPE));

			} else if ("friends".equals(type)) {
				String markedName = getString(cursor, REMARK_NAME);
                // A non-empty remark name replaces the nickname for friends; an empty or null
                // remark falls back to the nickname read above.
                messageBean.setmNickname(TextUtils.isEmpty(markedName) ? userNickName : markedName);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return messageBean;
	}

	/**
	 * Serializes the message with Java object serialization. A null message gives null, and an
	 * exception before toByteArray is printed and also gives null.
	 */
	public byte[] getByteFromMsg(BaseChatMessage message) {
		if(message == null){
			return null;
		}
		ByteArrayOutputStream out = null;
		ObjectOutputStream oos = null;
		byte[] bytes = null;
		try {
			out = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(out);
			oos.writeObject(message);
			oos.flush();
			bytes = out.toByteArray();
			oos.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	public BaseChatMessage getMsg(Cursor cursor){
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(ConversationColumns.LAST_MSG);
			byte[] msgBlod = cursor.getBlob(columnIndex);
			// A null blob or one of length 0 or 1 counts as no message, so getByteFromMsg's null
			// output round-trips to null here.
			if (msgBlod == null || msgBlod.length <= 1){
				return null;
			}

			ByteArrayInputStream in = new ByteArrayInputStream(msgBlod);
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(in);
				BaseChatMessage message = (BaseChatMessage) ois.readObject();
				ois.close();
				in.close();
				return message;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public ContentValues getContentValues(ChatConversation conversation, boolean isPrivateLetter) {
		ContentValues values = new ContentValues();
		// Stores the value JidManipulator's getUsername derives from mUsername, not mUsername
		// itself.
		String id = JidManipulator.Factory.create().getUsername(conversation.getmUsername());
		values.put(USER_NAME, id);
		values.put(LAST_MSGID, conversation.getmLastPacketId());
		// Written only when the flag is true, so an update built with false leaves any stored
		// private-letter jid unchanged.
		if(isPrivateLetter)
			values.put(PRIVATE_LETTERJID, conversation.getmPrivateLetterJid());
		values.put(CONVERSATION_TYPE, conversation.getmConversationType());
		values.put(UNREAD_COUNT, conversation.getmUnreadCount());
		values.put(LAST_MSG, getByteFromMsg(conversation.getmCmessage()));
		// Saved from mLastMsgTime, although getBeanFromCursor takes the time back from the
		// serialized message.
		values.put(LAST_MSGCST, conversation.getmLastMsgTime());
		return values;
	}
}
