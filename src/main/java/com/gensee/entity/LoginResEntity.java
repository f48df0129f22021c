/*
 * Plain holder with one getter and setter per field and no logic of its own. Extending LiveInfo
 * adds the schedule, speaker and description texts to the login reply. Several switches are kept
 * as strings rather than booleans (isNeedVisitALB, choosePriorNetwork, servicetype), so callers
 * compare their text. The reward-related switches are real booleans that stay false when never
 * set.
 */
package com.gensee.entity;

import java.util.List;

/**
 * 站点 web 登录结果：alb 地址、直播与用户信息、机房列表及功能开关；RtComp 据此生成底层初始化的 ini
 */
public class LoginResEntity extends LiveInfo {
	private String albServer;
	private String albBakServer;
	private int ablPort;
	private String ipowner;
	private String webcastId;
	private String subject;
	private String servicetype;
	/**
	 * A long, the same type as JoinParams.userId, while siteId and role are plain ints.
	 */
	private long userId;
	private int siteId;
	private String nickName;
	private int role;
	private String webUrl;
	private String clientApi;
	/**
	 * A String, not a boolean, so whoever reads it has to compare it as text.
	 */
	private String isNeedVisitALB;
	/**
	 * Null until setMainIdc is called; the getter and setter hand over the same object without
	 * copying it.
	 */
	private MainIdc mainIdc;
	private String userData;
	private String uploadCtrlServerUrl;
	/**
	 * The getter returns this very list, so changes made through it show up in this object; it is
	 * null until set.
	 */
	private List<PingEntity> pingArray;
	/**
	 * Kept as text, like isNeedVisitALB.
	 */
	private String choosePriorNetwork;
	/**
	 * Stored as raw text; this class does not parse it.
	 */
	private String rewardConfig;
	/**
	 * These three flags default to false when the reply never sets them.
	 */
	private boolean aliPaySupport;
	private boolean medalEnable;
	private boolean favourEnable;
	private String payNotifyUrl;

	public String getAlbServer() {
		return albServer;
	}

	public void setAlbServer(String albServer) {
		this.albServer = albServer;
	}

	public String getAlbBakServer() {
		return albBakServer;
	}

	public void setAlbBakServer(String albBakServer) {
		this.albBakServer = albBakServer;
	}

	public int getAblPort() {
		return ablPort;
	}

	public void setAblPort(int ablPort) {
		this.ablPort = ablPort;
	}

	public String getIpowner() {
		return ipowner;
	}

	public void setIpowner(String ipowner) {
		this.ipowner = ipowner;
	}

	public String getWebcastId() {
		return webcastId;
	}

	public void setWebcastId(String webcastId) {
		this.webcastId = webcastId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getClientApi() {
		return clientApi;
	}

	public void setClientApi(String clientApi) {
		this.clientApi = clientApi;
	}

	public String getIsNeedVisitALB() {
		return isNeedVisitALB;
	}

	public void setIsNeedVisitALB(String isNeedVisitALB) {
		this.isNeedVisitALB = isNeedVisitALB;
	}

	public MainIdc getMainIdc() {
		return mainIdc;
	}

	public void setMainIdc(MainIdc mainIdc) {
		this.mainIdc = mainIdc;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getUploadCtrlServerUrl() {
		return uploadCtrlServerUrl;
	}

	public void setUploadCtrlServerUrl(String uploadCtrlServerUrl) {
		this.uploadCtrlServerUrl = uploadCtrlServerUrl;
	}

	public List<PingEntity> getPingArray() {
		return pingArray;
	}

	public void setPingArray(List<PingEntity> pingArray) {
		this.pingArray = pingArray;
	}

	public String getChoosePriorNetwork() {
		return choosePriorNetwork;
	}

	public void setChoosePriorNetwork(String choosePriorNetwork) {
		this.choosePriorNetwork = choosePriorNetwork;
	}

	public String getRewardConfig() {
		return rewardConfig;
	}

	public void setRewardConfig(String rewardConfig) {
		this.rewardConfig = rewardConfig;
	}

	public boolean isAliPaySupport() {
		return aliPaySupport;
	}

	public void setAliPaySupport(boolean aliPaySupport) {
		this.aliPaySupport = aliPaySupport;
	}

	public boolean isMedalEnable() {
		return medalEnable;
	}

	public void setMedalEnable(boolean medalEnable) {
		this.medalEnable = medalEnable;
	}

	public boolean isFavourEnable() {
		return favourEnable;
	}

	public void setFavourEnable(boolean favourEnable) {
		this.favourEnable = favourEnable;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}
}
