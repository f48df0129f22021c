/*
 * Serializable bean for a site access result: a result code, the subject, login tag, watchword,
 * webcast id and number, set and read through plain getters and setters.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 站点访问（access）结果：是否需要登录、口令，直播主题与 id
 */
public class AccessResEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int result;
	private String subject;
	private String loginTag;
	private String watchword;
	private String webcastId;
	private String number;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLoginTag() {
		return loginTag;
	}

	public void setLoginTag(String loginTag) {
		this.loginTag = loginTag;
	}

	public String getWatchword() {
		return watchword;
	}

	public void setWatchword(String watchword) {
		this.watchword = watchword;
	}

	public String getWebcastId() {
		return webcastId;
	}

	public void setWebcastId(String webcastId) {
		this.webcastId = webcastId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
