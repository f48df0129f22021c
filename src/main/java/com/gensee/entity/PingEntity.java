/*
 * Serializable holder for one entry of LoginResEntity.getPingArray.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 登录结果中可选机房（ping 列表）的一项，supported 为线路类型
 */
public class PingEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pingUrl;
	private String code;
	/**
	 * A boxed Integer, so it is null when the reply had no value, and unboxing it into an int
	 * would then throw a NullPointerException.
	 */
	private Integer supported;
	private String description;

	public String getPingUrl() {
		return pingUrl;
	}

	public void setPingUrl(String pingUrl) {
		this.pingUrl = pingUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getSupported() {
		return supported;
	}

	public void setSupported(Integer supported) {
		this.supported = supported;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
