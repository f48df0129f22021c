/*
 * Holds one conversation-list entry: the peer id, the last message, unread count, display name,
 * avatar, draft, pin state and notification flag. The last-message getters read through the stored
 * BaseChatMessage and return null while none is set. Entries sort pinned-first by pin time and
 * then by last-message time, newest first. Equality and hashing use only mUsername.
 */
package com.pingan.paimkit.module.conversation.bean;

import android.text.TextUtils;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

/**
 * The ordering uses times while equals uses only mUsername, so two different users can compare as
 * 0 and one user's entries can compare as nonzero.
 */
public class ChatConversation implements Comparable<ChatConversation>{
	
	private String mUsername;
	private String mLastPacketId;
	/**私信来源字段
	 * 非空时为私信
	 */
	private String mPrivateLetterJid = "";
	
	private String mConversationType;
	/**
	 * A new entry defaults to one unread message until setmUnreadCount overrides it.
	 */
	private int mUnreadCount = 1;
	private String mNickname;
	private String mUserHeadImg;
	private long mLastMsgTime;
	private String mDraftContent;//草稿
	/**
	 * Set separately from stickTime; compareTo looks only at stickTime, so the two must be kept in
	 * step, as getBeanFromCursor does by setting this flag from stickTime > 0.
	 */
	private boolean isStick;//置顶
	private long stickTime;
	private boolean newMsgNotify;
	
	private String memberNickname="";

	private String groupType;

	
	/**
	 * The source for the last-message content type, subtype and display text returned by the
	 * getters below.
	 */
	private BaseChatMessage mCmessage;
	
	
	public String getmUsername() {
		return mUsername;
	}

	public void setmUsername(String mUsername) {
		this.mUsername = mUsername;
	}


	public String getmLastPacketId() {
		return mLastPacketId;
	}

	public void setmLastPacketId(String mLastPacketId) {
		this.mLastPacketId = mLastPacketId;
	}
	
	public String getmPrivateLetterJid() {
		return mPrivateLetterJid;
	}

	public void setmPrivateLetterJid(String mPrivateLetterJid) {
		this.mPrivateLetterJid = mPrivateLetterJid;
	}

	public String getmConversationType() {
		return mConversationType;
	}

	public void setmConversationType(String mConversationType) {
		this.mConversationType = mConversationType;
	}

	public int getmUnreadCount() {
		return mUnreadCount;
	}

	public void setmUnreadCount(int mUnreadCount) {
		this.mUnreadCount = mUnreadCount;
	}

	public String getmNickname() {
		return mNickname;
	}

	public void setmNickname(String mNickname) {
		this.mNickname = mNickname;
	}

	public String getmUserHeadImg() {
		return mUserHeadImg;
	}

	public void setmUserHeadImg(String mUserHeadImg) {
		this.mUserHeadImg = mUserHeadImg;
	}
	
	/**是否是私信*/
	public boolean isPrivateLetter(){
		return !TextUtils.isEmpty(mPrivateLetterJid);
	}
	
	/**
	 * 草稿内容
	 */
	public String getmDraftContent() {
		return mDraftContent;
	}

	/**
	 * 设置草稿
	 * @param mDraftContent
	 */
	public void setmDraftContent(String mDraftContent) {
		this.mDraftContent = mDraftContent;
	}

	/**
	 * 是否置顶
	 */
	public boolean isStick() {
		return isStick;
	}
	/**
	 * 设置置顶
	 * @param isStick
	 */
	public void setStick(boolean isStick) {
		this.isStick = isStick;
	}
	
	public long getmLastMsgTime() {
		return mLastMsgTime;
	}

	public void setmLastMsgTime(long mLastMsgTime) {
		this.mLastMsgTime = mLastMsgTime;
	}

	public long getStickTime(){
		return stickTime;
	}
	
	public void setStickTime(long stickTime){
		this.stickTime = stickTime;
	}
	public String getmLastMsgContentType(){
		return mCmessage == null? null: String.valueOf(mCmessage.getMsgContentType());
	}
	
	public String getmLastMsgSubType(){
		return mCmessage == null? null: mCmessage.getSubType();
	}
	
	public String getmLastMessage(){
		return mCmessage == null? null: mCmessage.getShowContent();
	}

	public BaseChatMessage getmCmessage() {
		return mCmessage;
	}

	public void setmCmessage(BaseChatMessage mCmessage) {
		this.mCmessage = mCmessage;
	}

	/**
	 * 是否需要提示新消息
	 */
	public boolean isNewMsgNotify() {
		return newMsgNotify;
	}

	/**
	 * 设置是否提示新消息
	 * @param msgNotify
	 */
	public void setNewMsgNotify(boolean msgNotify) {
		this.newMsgNotify = msgNotify;
	}
	
	/**
	 * 群内成员不在我的好友中，显示备注
	 */
	public String getMemberNickname(){
		return memberNickname;
	}
	
	/**
	 * 群内成员不在我的好友中，显示备注
	 * @param name
	 */
	public void setMemberNickname(String name){
		this.memberNickname = name;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupType() {
		return groupType;
	}

	@Override
	public int compareTo(ChatConversation another) {
		// 先按置顶时间排序，均未置顶时按最后消息时间排序
		if (this.stickTime != 0 && another.stickTime != 0) {
			if (another.stickTime == this.stickTime) {
				return 0;
			}
			// Larger pin time sorts first; the long difference is only tested for sign, so no int
			// overflow can occur. Example: this 2000, another 1000 gives -1000, so this returns -1
			// and comes first.
			return another.stickTime - this.stickTime <= 0 ? -1 : 1;
		} else if (this.stickTime != 0 && another.stickTime == 0) {
			return -1;
		} else if (this.stickTime == 0 && another.stickTime != 0) {
			return 1;
		} else {
			// Reached only when neither entry is pinned, so the order then falls to last-message
			// time.
			if(this.stickTime == another.stickTime){
				if(another.mLastMsgTime == this.mLastMsgTime){
					return 0;
				}
				// Newer message first: this at 500, another at 300 gives -200, returning -1.
				return another.mLastMsgTime - this.mLastMsgTime <= 0 ? -1 : 1;
			}
			return -1;
		}
	}
	
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only mUsername, matching equals, so a HashSet keeps one entry per user no matter
        // what the other fields hold.
        result = prime * result + ((mUsername == null) ? 0 : mUsername.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // ChatConversation with the same user name.
        if (getClass() != o.getClass()) {
            return false;
        }
        ChatConversation other = (ChatConversation) o;
        if (mUsername == null) {
            if (other.mUsername != null) {
                return false;
            }
        } else if (!mUsername.equals(other.mUsername)) {
            return false;
        }
        return true;
    }
    
	@Override
	public String toString() {
		return "ChatConversation{" +
				"mUsername='" + mUsername + '\'' +
				", mLastPacketId='" + mLastPacketId + '\'' +
				", mPrivateLetterJid='" + mPrivateLetterJid + '\'' +
				", mConversationType='" + mConversationType + '\'' +
				", mUnreadCount=" + mUnreadCount +
				", mNickname='" + mNickname + '\'' +
				", mUserHeadImg='" + mUserHeadImg + '\'' +
				", mLastMsgTime=" + mLastMsgTime +
				", mDraftContent='" + mDraftContent + '\'' +
				", isStick=" + isStick +
				", stickTime=" + stickTime +
				", newMsgNotify=" + newMsgNotify +
				", memberNickname='" + memberNickname + '\'' +
				", groupType='" + groupType + '\'' +
				", mCmessage=" + mCmessage +
				'}';
	}
}
