/*
 * Adds the number field and a looser success test to BaseEntity.
 */
package com.gensee.entity;

import com.gensee.glive.manage.entity.BaseEntity;

/**
 * 站点 interact!webcast 接口应答（ReqMultiple.reqWebcastInteract 解析）：result 为 "success" 时 number 为直播编号
 */
public class RespWebcastInteract extends BaseEntity {
	private String number;

	/**
	 * Accepts "success" in any letter case, or "0". A null result gives false here, unlike
	 * BaseEntity.isOk.
	 */
	public boolean isValueResultSuccess() {
		return "success".equalsIgnoreCase(getResult()) || "0".equals(getResult());
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
