/*
 * A serializable data holder for a group announcement, with plain getters and setters over string
 * fields that stay null until set. toString prints every field.
 */
package com.pingan.paimkit.module.chat.bean;

import java.io.Serializable;

/**
 * 群公告
 */
public class GroupAnnocement implements Serializable {

	/**
	 * The version is fixed at 1, so serialized copies stay readable while fields keep their names
	 * and types; changing a field's type breaks reading older data.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String groupId;
	private String title;
	private String content;
	private String description;
	private String createusername;
	/**
	 * The creation time is kept as plain text; no date parsing is done here.
	 */
	private String createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateusername() {
		return createusername;
	}

	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	@Override
	public String toString() {
		// Unset fields print as the text null, for example "id=null".
		return "GroupAnnocement{" + "id=" + id + ", " + "groupId=" + groupId + ", " + "title=" + title + ", " + "content=" + content + ", " + "description=" + description + ", " + "createusername=" + createusername + ", " + "createtime=" + createtime + "}";
	}
}
