/*
 * Describes one room user: id, name, role bits, status bits, client type and user data. Role
 * checks delegate to RoleType, while status checks test single bits of status; for example, status
 * 0x06 reads as audio and video open but hand not raised. copyUser updates an existing instance in
 * place, so references held elsewhere see the new values. IsHost/isHost and
 * IsPresentor/isPresenter are paired spellings that return the same result.
 */
package com.gensee.routine;

import com.gensee.common.RoleType;

/**
 * 房间用户，由底层创建并按字段名填充（getMyUserInfo、getUserInfoByID、房间与视频事件）。
 * role 为 RoleType 的角色位；status 为状态位
 */
public class UserInfo {
	/** 状态位：举手 */
	public static final int STATUS_HANDUP = 0x01;
	/** 状态位：音频（麦克风）已打开 */
	public static final int STATUS_AUDIO_OPEN = 0x02;
	/** 状态位：视频已打开 */
	public static final int STATUS_VIDEO_OPEN = 0x04;
	/** 状态位：web 语音用户 */
	public static final int STATUS_WEB_AUDIO = 0x08;
	/** 状态位：插播（lod）虚拟用户 */
	public static final int STATUS_LOD_USER = 0x10;

	private long id;
	private String name;
	private int role;
	private int status;
	private int clientType;
	private String userData;

	public UserInfo() {
	}

	public UserInfo(long id, String name, int role, int status) {
		this.id = id;
		this.name = name;
		this.role = role;
		this.status = status;
	}

	/** 用 user 的内容更新本对象（保持已交出的引用不变） */
	public void copyUser(UserInfo user) {
		// A null source leaves every field unchanged rather than clearing them.
		if (null == user) {
			return;
		}
		id = user.id;
		name = user.name;
		role = user.role;
		status = user.status;
		clientType = user.clientType;
		// All six fields are copied, including clientType and userData, which the four-argument
		// constructor does not set.
		userData = user.userData;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRole() {
		return role;
	}

	public int getStatus() {
		return status;
	}

	public int getClientType() {
		return clientType;
	}

	public String getUserData() {
		return userData;
	}

	public boolean IsHost() {
		return RoleType.isHost(role);
	}

	public boolean isHost() {
		return IsHost();
	}

	public boolean IsPresentor() {
		return RoleType.isPresentor(role);
	}

	public boolean isPresenter() {
		return IsPresentor();
	}

	public boolean IsPanelist() {
		return RoleType.isPanelist(role);
	}

	public boolean IsAttendee() {
		return RoleType.isAttendee(role);
	}

	public boolean IsAttendeeWeb() {
		return RoleType.isAttendeeWeb(role);
	}

	public boolean IsHandup() {
		// Each status test masks a single bit, so other bits do not affect it: status 0x11 makes
		// IsHandup and IsLodUser true and the other three false.
		return (status & STATUS_HANDUP) != 0;
	}

	public boolean IsAudioOpen() {
		return (status & STATUS_AUDIO_OPEN) != 0;
	}

	public boolean IsVideoOpen() {
		return (status & STATUS_VIDEO_OPEN) != 0;
	}

	public boolean IsWebAudio() {
		return (status & STATUS_WEB_AUDIO) != 0;
	}

	public boolean IsLodUser() {
		return (status & STATUS_LOD_USER) != 0;
	}

	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", name=" + name + ", role=" + role + ", status=" + status + "]";
	}
}
