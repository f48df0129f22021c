package com.pingan.paimkit.module.userset.bean;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import java.io.Serializable;

/**
 * 收藏的一条消息：本地id、服务器id、消息内容、发送者与来源说明、收藏时间
 */
public class CollectMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String serverId;
	private String userName;
	private String avatarUrl;
	private String sourceDesc;
	private BaseChatMessage content;
	private String exContent;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSourceDesc() {
		return sourceDesc;
	}

	public void setSourceDesc(String sourceDesc) {
		this.sourceDesc = sourceDesc;
	}

	public BaseChatMessage getContent() {
		return content;
	}

	public void setContent(BaseChatMessage content) {
		this.content = content;
	}

	public String getExContent() {
		return exContent;
	}

	public void setExContent(String exContent) {
		this.exContent = exContent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "CollectMessage{" + "id=" + id + ", " + "serverId=" + serverId + ", " + "userName=" + userName + ", " + "avatarUrl=" + avatarUrl + ", " + "sourceDesc=" + sourceDesc + ", " + "content=" + content + ", " + "exContent=" + exContent + ", " + "time=" + time + "}";
	}
}
