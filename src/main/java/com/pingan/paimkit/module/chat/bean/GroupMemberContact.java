/*
 * Represents one member of one group as an IContact, identified by the pair of group id and
 * username. equals and hashCode read only these two fields. Instances that agree on both therefore
 * count as the same member in hash-based collections, whatever their nickname, role or other
 * profile values. The remaining fields are plain profile data with getters and setters.
 */
package com.pingan.paimkit.module.chat.bean;

import android.text.TextUtils;

import com.pingan.paimkit.common.bean.IContact;

import java.io.Serializable;

/**
 * 群成员实体类
 * 该实体类为群成员表使用
 *
 */
public class GroupMemberContact implements IContact,Serializable{
	private static final long serialVersionUID = 1L;
	private String username;
	/**头像地址*/
	private String imagePath;
	private String groupId;
	/**群成员昵称*/
	private String memberNick;
	/**群成员备注*/
	private String memberRemark;
	/**群成员角色*/
	private String memberRole;
	/**群成员状态信息*/
	private String memberStauts;
	/**创建时间*/
	private String createTime;
	/**类型*/
	private String usertype;
	/**企业数字证书状态*/
	private String authstatus;
	/**性别*/
	private String sex;
	/**是否在本地*/
	private int loacl = 1;
	private boolean banned = false;

	
	
	public String getUserName() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getMemberNick() {
		return memberNick;
	}
	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}
	public String getMemberRemark() {
		return memberRemark;
	}
	public void setMemberRemark(String memberRemark) {
		this.memberRemark = memberRemark;
	}
	public String getUsertype() {
		return usertype;
	}
	public String getAuthstatus() {
		return authstatus;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public void setAuthstatus(String authstatus) {
		this.authstatus = authstatus;
	}
	public String getMemberRole() {
		return memberRole;
	}
	public void setMemberRole(String memberRole) {
		this.memberRole = memberRole;
	}
	public String getMemberStauts() {
		return memberStauts;
	}
	public void setMemberStauts(String memberStauts) {
		this.memberStauts = memberStauts;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Kept as a raw int: any value is accepted and returned unchanged, and the default is 1.
	 * GroupContact, by contrast, converts its local flag to a boolean.
	 */
	public int getLoacl() {
		return loacl;
	}
	public void setLoacl(int loacl) {
		this.loacl = loacl;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public boolean isBanned() {
		return banned;
	}
	public void setBanned(boolean banned) {
		this.banned = banned;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result	+ ((username == null) ? 0 : username.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object o) {
		// An instance always equals itself. Otherwise, if either side has an empty username or
		// groupId, the result is false.
		if (this == o) {
			return true;
		}
		// The same username in a different group is not equal. Two distinct instances that both
		// lack an id never match, so a set keeps both of them.
		if (o instanceof GroupMemberContact) {
			GroupMemberContact other = (GroupMemberContact) o;
			boolean eq = !TextUtils.isEmpty(username)
					&& !TextUtils.isEmpty(groupId)
					&& !TextUtils.isEmpty(other.username)
					&& !TextUtils.isEmpty(other.groupId) && username.equals(other.username)
					&& groupId.equals(other.groupId);
			return eq;
		}
		return false;
	}

	@Override
	public int getType() {
		return 0;
	}
	@Override
	public String toString() {
		// Prints every field, banned and loacl included, with banned quoted like the string
		// fields.
		return "GroupMemberContact{" +
				"username='" + username + '\'' +
				", imagePath='" + imagePath + '\'' +
				", groupId='" + groupId + '\'' +
				", memberNick='" + memberNick + '\'' +
				", memberRemark='" + memberRemark + '\'' +
				", memberRole='" + memberRole + '\'' +
				", memberStauts='" + memberStauts + '\'' +
				", createTime='" + createTime + '\'' +
				", usertype='" + usertype + '\'' +
				", authstatus='" + authstatus + '\'' +
				", sex='" + sex + '\'' +
				", loacl=" + loacl +
				", banned='" + banned + '\'' +
				'}';
	}


	@Override
	public String getNickname() {
		return memberNick;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
