/*
 * Serializable holder for the main data-center entry of the login reply, reached through
 * LoginResEntity.getMainIdc.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 登录结果中的主机房信息
 */
public class MainIdc implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String diagnoseUploadUrl;
	/**
	 * pingRequired is text, while pingThreshold is an int that stays 0 when never set, so callers
	 * must interpret the string themselves.
	 */
	private String pingRequired;
	private int pingThreshold;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDiagnoseUploadUrl() {
		return diagnoseUploadUrl;
	}

	public void setDiagnoseUploadUrl(String diagnoseUploadUrl) {
		this.diagnoseUploadUrl = diagnoseUploadUrl;
	}

	public String getPingRequired() {
		return pingRequired;
	}

	public void setPingRequired(String pingRequired) {
		this.pingRequired = pingRequired;
	}

	public int getPingThreshold() {
		return pingThreshold;
	}

	public void setPingThreshold(int pingThreshold) {
		this.pingThreshold = pingThreshold;
	}
}
