/*
 * Serializable bundle of what starting a live or on-demand session needs: site domain, number or
 * live id, nickname, join and on-demand passwords, site account login, service type, user id and
 * extra user data.
 */
package com.gensee.entity;

import java.io.Serializable;
import com.gensee.common.ServiceType;

/**
 * 直播/点播初始化参数：站点域名、编号或 id、昵称、口令、站点账号，经 intent 传递
 */
public class InitParam implements Serializable {
	/**
	 * Fixed so that a serialized instance read back with this class keeps matching.
	 */
	private static final long serialVersionUID = 1L;

	private String domain;
	/**
	 * number and liveId are two separate ways to name the session; the bean does not check that
	 * either is set.
	 */
	private String number;
	private String liveId;
	private String nickName;
	private String joinPwd;
	private String vodPwd;
	private String loginAccount;
	private String loginPwd;
	/**
	 * serviceType is serialized with the object, so its type must be serializable too.
	 */
	private ServiceType serviceType;
	/**
	 * userId is 0 when not set.
	 */
	private long userId;
	private String userData;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getJoinPwd() {
		return joinPwd;
	}

	public void setJoinPwd(String joinPwd) {
		this.joinPwd = joinPwd;
	}

	public String getVodPwd() {
		return vodPwd;
	}

	public void setVodPwd(String vodPwd) {
		this.vodPwd = vodPwd;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

}
