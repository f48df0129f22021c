/*
 * Holds one contact's profile as nineteen strings behind plain getters and setters. It exposes
 * user name, nickname and image through IContact along with a fixed type. No method validates or
 * normalises a value, so each field holds whatever the caller set, null included.
 */
package com.pingan.paimkit.module.contact.bean;

import com.pingan.paimkit.common.bean.IContact;
import java.io.Serializable;

/**
 * 好友（联系人）信息，对应表 friends_contact；也用于本人资料
 */
public class FriendsContact implements IContact, Serializable {

	/**
	 * Fixed at 1 so that serialized copies are not rejected for a class-version mismatch after
	 * compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String nickname;
	private String imagePath;
	private String contactGroup;
	private String remarkName;
	private String subscription;
	private String region;
	private String signContent;
	/**
	 * Sex, status and state values are kept as strings; nothing here parses or restricts them, so
	 * comparing them is up to the caller.
	 */
	private String sex;
	private String heartid;
	private String authInfo;
	private String authImgUrl;
	private String source;
	private String email;
	private String mobilePhone;
	private String userType;
	private String authstatus;
	private String loginstate;
	/**
	 * Another identifier, kept apart from userName; nothing in this class links the two.
	 */
	private String customID;

	@Override
	public String getUserName() {
		return userName;
	}

	/**
	 * The setter spells Username with a lowercase n while the getter is getUserName. JavaBeans
	 * introspection therefore sees two different properties, and callers must use this exact name.
	 */
	public void setUsername(String userName) {
		this.userName = userName;
	}

	@Override
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getContactGroup() {
		return contactGroup;
	}

	public void setContactGroup(String contactGroup) {
		this.contactGroup = contactGroup;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSignContent() {
		return signContent;
	}

	public void setSignContent(String signContent) {
		this.signContent = signContent;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeartid() {
		return heartid;
	}

	public void setHeartid(String heartid) {
		this.heartid = heartid;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAuthstatus() {
		return authstatus;
	}

	public void setAuthstatus(String authstatus) {
		this.authstatus = authstatus;
	}

	public String getLoginstate() {
		return loginstate;
	}

	public void setLoginstate(String loginstate) {
		this.loginstate = loginstate;
	}

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	/** 好友的联系人类型 */
	public static final int TYPE_FRIEND = 1;

	/**
	 * Always returns TYPE_FRIEND, which is 1, whatever the fields hold, so this class never
	 * reports any other contact type.
	 */
	@Override
	public int getType() {
		return TYPE_FRIEND;
	}

	@Override
	public String toString() {
		// Prints every field by name in declaration order, with null shown as the text null. Add
		// new fields here as well if they should appear.
		return "FriendsContact{" + "userName=" + userName + ", " + "nickname=" + nickname + ", " + "imagePath=" + imagePath + ", " + "contactGroup=" + contactGroup + ", " + "remarkName=" + remarkName + ", " + "subscription=" + subscription + ", " + "region=" + region + ", " + "signContent=" + signContent + ", " + "sex=" + sex + ", " + "heartid=" + heartid + ", " + "authInfo=" + authInfo + ", " + "authImgUrl=" + authImgUrl + ", " + "source=" + source + ", " + "email=" + email + ", " + "mobilePhone=" + mobilePhone + ", " + "userType=" + userType + ", " + "authstatus=" + authstatus + ", " + "loginstate=" + loginstate + ", " + "customID=" + customID + "}";
	}
}
