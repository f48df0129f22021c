/*
 * Integer codes that describe a contact operation or its outcome. PMContactManager passes them to
 * FriendContactListener.onUpdate and FriendProcessListener.onFinishFriend so the receiver can tell
 * which operation the call is about.
 */
package com.pingan.paimkit.module.contact.listener;

/**
 * The codes run from 1 to 8 with no repeats, so a receiver can switch on them directly.
 */
public class ContactProcessingType
{
	/** 操作Item移动至朋友说明 */
	public static final int FRIEND_MOVE_TO_FRIEND = 1;
	
	/** 操作Item移动至黑名单说明 */
	public static final int FRIEND_MOVE_TO_BLACKLIST = 2;
	
	/** 操作Item删除说明 */
	public static final int FRIEND_DELETE_FRIEND = 3;
	
	/**已经是好友说明 */
	public static final int FRIEND_ADD_FRIEND = 4;
	
	/** 对方验证好友说明 */
	public static final int FRIEND_ADD_FRIEND_VERIFY = 5;
	
	/** 好友备注修改说明 */
	public static final int FRIEND_REMARKNAME = 6;
	
	/** 好友信息 更新 */
	public static final int FRIEND_UPDATE = 7;
	
	/**任意返回说明(成功) */
	public static final int FRIEND_SELECT_ANY = 8;
}
