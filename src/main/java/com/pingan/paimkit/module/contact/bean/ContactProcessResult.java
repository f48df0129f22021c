/*
 * Serializable pair of an int code and a text message, set by constructor or setters. The no-arg
 * constructor leaves the code at 0 and the message null.
 */
package com.pingan.paimkit.module.contact.bean;

import java.io.Serializable;

/**
 * 好友操作结果：结果码(200 成功)和说明
 */
public class ContactProcessResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mResultCode;
	private String mMassage;

	public ContactProcessResult() {
	}

	public ContactProcessResult(int resultCode, String massage) {
		this.mResultCode = resultCode;
		this.mMassage = massage;
	}

	/**
	 * Accessor names keep the field's m prefix, so the getters are getmResultCode and getmMassage,
	 * and renaming them changes the public API.
	 */
	public int getmResultCode() {
		return mResultCode;
	}

	public void setmResultCode(int mResultCode) {
		this.mResultCode = mResultCode;
	}

	public String getmMassage() {
		return mMassage;
	}

	public void setmMassage(String mMassage) {
		this.mMassage = mMassage;
	}

	@Override
	public String toString() {
		return "ContactProcessResult{" + "mResultCode=" + mResultCode + ", " + "mMassage=" + mMassage + "}";
	}
}
