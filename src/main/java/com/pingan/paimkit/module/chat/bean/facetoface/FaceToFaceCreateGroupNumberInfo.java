/*
 * A serializable holder of one member's name, custom id and icon URL, with a getter and setter for
 * each and a toString that lists all three.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

import java.io.Serializable;

/**
 * 面对面建群时房间里的一个成员
 */
public class FaceToFaceCreateGroupNumberInfo implements Serializable {

	/**
	 * A fixed version, so serialized members stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String customId;
	private String iconUrl;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	@Override
	public String toString() {
		return "FaceToFaceCreateGroupNumberInfo{" + "userName=" + userName + ", " + "customId=" + customId + ", " + "iconUrl=" + iconUrl + "}";
	}
}
