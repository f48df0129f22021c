/*
 * Holds a contact card's JID, HeartId, nickname and album, set through the four-argument
 * constructor or the setters, and shows a fixed label as its preview.
 */
package com.pingan.paimkit.module.chat.bean.message;

public class ChatMessageVcard extends BaseChatMessage {
	private static final long serialVersionUID = 1L;
	
	/** 用户JID */
	private String mJid;
	/** 用户HeartId */
	private String mHeartId;
	/** 用户昵称 */
	private String mNickName;

	private String mAlbum;

	public ChatMessageVcard() {
		super(MsgContentType.CONTENT_TYPE_VCARD);
	}

	/**
	 * The first argument is stored as the JID; no argument is checked, so nulls are kept as given.
	 */
	public ChatMessageVcard(String jabberId, String heartId, String nickName, String album) {
		super(MsgContentType.CONTENT_TYPE_VCARD);
		mJid = jabberId;
		mHeartId = heartId;
		mNickName = nickName;
		mAlbum = album;
	}

	public String getmJid() {
		return mJid;
	}

	public void setmJid(String mJid) {
		this.mJid = mJid;
	}

	public String getmHeartId() {
		return mHeartId;
	}

	public void setmHeartId(String mHeartId) {
		this.mHeartId = mHeartId;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmAlbum() {
		return mAlbum;
	}

	public void setmAlbum(String mAlbum) {
		this.mAlbum = mAlbum;
	}

	@Override
	public void decode(String messageBody) {
	}

	@Override
	public String encode() {
		return null;
	}

	/**
	 * Returns the same fixed label whatever the four fields hold.
	 */
	@Override
	public String getShowContent() {
		return "[名片]";
	}
}
