/*
 * Holds a public account's profile as an IContact, filled and read through plain getters and
 * setters. The A, D and U constants label an add, delete or update of such an account, but no
 * method in this class reads them. chatType starts as "public". The int flags hideable and enable
 * start at 0 and isCancelable at false until they are set.
 */
package com.pingan.paimkit.module.chat.bean;

import com.pingan.paimkit.common.bean.IContact;

import java.io.Serializable;

public class PublicAccountContact implements IContact,Serializable{

	private static final long serialVersionUID = 1L;
	/**增加公众号*/
	public static final String PUBLIC_ACCOUNT_ADD="A";
	/**删除公众号*/
	public static final String PUBLIC_ACCOUNT_DEL="D";
	/**更新公众号*/
	public static final String PUBLIC_ACCOUNT_UPD="U";
	
	/**
	 * Starts as "public" and can be replaced through setChatType.
	 */
	private String chatType = "public";
	
	/**公众号id*/
	private String username;
	/**公众号名称*/
	private String nickname;
	
	/**公众号头像地址*/
	private String imagePath;
	/**摘要*/
	private String compendium;
	/**心眼号*/
	private String heartID;
	private String phonetic;
	/**公众号Jid号*/
	private String fullJid;
	/**菜单url*/
	private String menus;
	/**是否隐藏公众号*/
	private int hideable;
	/**是否启用公众号*/
	private int enable;
	/**认证信息*/
	private String authInfo;
	/**认证图片url*/
	private String authImgUrl;
	/**加验证类型*/
	private String verificationType;
	
	/**是否可以取消订阅*/
	private boolean isCancelable;
	
	/**公众号的扩展信息*/
	private String publicExt;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getCompendium() {
		return compendium;
	}
	public void setCompendium(String compendium) {
		this.compendium = compendium;
	}
	public String getHeartID() {
		return heartID;
	}
	public void setHeartID(String heartID) {
		this.heartID = heartID;
	}
	public String getPhonetic() {
		return phonetic;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public String getFullJid() {
		return fullJid;
	}
	public void setFullJid(String fullJid) {
		this.fullJid = fullJid;
	}
	public String getMenus() {
		return menus;
	}
	public void setMenus(String menus) {
		this.menus = menus;
	}
	/**
	 * Kept as an int rather than a boolean; this class places no limit on its values.
	 */
	public int getHideable() {
		return hideable;
	}
	public void setHideable(int hiddenable) {
		this.hideable = hiddenable;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public String getAuthInfo() {
		return authInfo;
	}
	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}
	public String getAuthImgUrl() {
		return authImgUrl;
	}
	public void setAuthImgUrl(String authImgUrl) {
		this.authImgUrl = authImgUrl;
	}
	public String getVerificationType() {
		return verificationType;
	}
	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}
	public String getChatType() {
		return chatType;
	}
	public void setChatType(String chatType) {
		this.chatType = chatType;
	}
	@Override
	public int getType() {
		return 0;
	}
	
	/**
	 * This getter and the setter below are the only accessors for isCancelable.
	 */
	public boolean isisCancelable() {
		return isCancelable;
	}
	public void setisCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}
	
	public void setPublicExt(String publicExt){
		this.publicExt = publicExt;
	}
	
	public String getPublicExt(){
		return publicExt;
	}
	
	@Override
	public String toString(){
		// Covers the core profile fields only. authInfo, authImgUrl, verificationType,
		// isCancelable and publicExt are left out of the text.
		return "username:"+username+" nickname:"+nickname+" imagePath:"+imagePath
				+" compendium:"+compendium+" heartID:"+heartID+" phonetic:"+phonetic
				+" fullJid:"+fullJid+" menus:"+menus+" hideable:"+hideable
				+" enable:"+enable +" chatType:"+chatType;
	}

	@Override
	public String getUserName() {
		return nickname;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
