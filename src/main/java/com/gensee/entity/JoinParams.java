/*
 * Holds everything needed to join a live session, and converts it to and from a JSONObject so it
 * can be stored and restored. toJSON writes each field under its own name and toObject reads the
 * same keys back, so a key renamed in only one of them makes that field come back empty. Null
 * strings are left out on write and come back as null on read. The numeric and boolean fields are
 * always written, and they read back as 0 or false when a key is missing.
 */
package com.gensee.entity;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播加入参数：站点域名、直播编号或 id（joinType 0 用编号）、昵称、口令、站点账号、服务类型（0 webcast，1 training）、pubMode（0 观看，1 纯视频，2 竖屏，3 主播）
 */
public class JoinParams implements Serializable {
	/**
	 * A fixed value keeps serialized instances loadable after compatible field changes; without it
	 * the runtime would compute a value from the shape of the class.
	 */
	private static final long serialVersionUID = 1L;

	private String domain;
	private String number;
	private String liveId;
	private String name;
	private String pwd;
	private String loginAccount;
	private String loginPwd;
	private String userData;
	private long userId;
	private int appServiceType;
	private int joinType;
	private int pubMode;
	private boolean needWatchWord;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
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

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getAppServiceType() {
		return appServiceType;
	}

	public void setAppServiceType(int appServiceType) {
		this.appServiceType = appServiceType;
	}

	public int getJoinType() {
		return joinType;
	}

	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	public int getPubMode() {
		return pubMode;
	}

	public void setPubMode(int pubMode) {
		this.pubMode = pubMode;
	}

	public boolean isNeedWatchWord() {
		return needWatchWord;
	}

	public void setNeedWatchWord(boolean needWatchWord) {
		this.needWatchWord = needWatchWord;
	}

	/** 保存用：转成 json（空值不写） */
	public static JSONObject toJSON(JoinParams p) {
		JSONObject o = new JSONObject();
		try {
			// putOpt skips a null value, so an unset string leaves no key at all rather than a
			// JSON null.
			o.putOpt("domain", p.domain);
			o.putOpt("number", p.number);
			o.putOpt("liveId", p.liveId);
			o.putOpt("name", p.name);
			o.putOpt("pwd", p.pwd);
			o.putOpt("loginAccount", p.loginAccount);
			o.putOpt("loginPwd", p.loginPwd);
			o.putOpt("userData", p.userData);
			// Primitives go through put and are always present, so a userId of 0 is written as 0.
			o.put("userId", p.userId);
			o.put("appServiceType", p.appServiceType);
			o.put("joinType", p.joinType);
			o.put("pubMode", p.pubMode);
			o.put("needWatchWord", p.needWatchWord);
		} catch (JSONException e) {
			// If a put fails, the trace is printed and the partly filled object is still returned.
			e.printStackTrace();
		}
		return o;
	}

	/** toJSON 的逆过程，缺少的字段取默认值 */
	public static JoinParams toObject(JSONObject o) throws JSONException {
		JoinParams p = new JoinParams();
		// The null fallback makes a missing key read back as null, matching what toJSON left out.
		p.domain = o.optString("domain", null);
		p.number = o.optString("number", null);
		p.liveId = o.optString("liveId", null);
		p.name = o.optString("name", null);
		p.pwd = o.optString("pwd", null);
		p.loginAccount = o.optString("loginAccount", null);
		p.loginPwd = o.optString("loginPwd", null);
		p.userData = o.optString("userData", null);
		// optLong, optInt and optBoolean give 0 or false for a missing key, so a JSON without
		// joinType reads back as joinType 0.
		p.userId = o.optLong("userId");
		p.appServiceType = o.optInt("appServiceType");
		p.joinType = o.optInt("joinType");
		p.pubMode = o.optInt("pubMode");
		p.needWatchWord = o.optBoolean("needWatchWord");
		return p;
	}
}
