/*
 * A mutable pair of a sender's id and avatar path, both null until set; toString shows both and
 * prints null for any that are unset.
 */
package com.pingan.paimkit.module.chat.bean;

/**
 * 消息预处理缓存的发送者信息：UM号和头像
 */
public class MessageCacheInfo {

	private String umId;
	private String imagePath;

	public String getUmId() {
		return umId;
	}

	public void setUmId(String umId) {
		this.umId = umId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public String toString() {
		return "MessageCacheInfo{" + "umId=" + umId + ", " + "imagePath=" + imagePath + "}";
	}
}
