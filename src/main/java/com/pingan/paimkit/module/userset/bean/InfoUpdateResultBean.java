package com.pingan.paimkit.module.userset.bean;

import java.io.Serializable;

/**
 * 本人资料操作结果：结果码(200 成功)和说明
 */
public class InfoUpdateResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mResultCode;
	private String massage;

	public InfoUpdateResultBean() {
	}

	public InfoUpdateResultBean(int resultCode, String massage) {
		this.mResultCode = resultCode;
		this.massage = massage;
	}

	public int getmResultCode() {
		return mResultCode;
	}

	public void setmResultCode(int mResultCode) {
		this.mResultCode = mResultCode;
	}

	public String getMassage() {
		return massage;
	}

	public void setMassage(String massage) {
		this.massage = massage;
	}

	@Override
	public String toString() {
		return "InfoUpdateResultBean{" + "mResultCode=" + mResultCode + ", " + "massage=" + massage + "}";
	}
}
