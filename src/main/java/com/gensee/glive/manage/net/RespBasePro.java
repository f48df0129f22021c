/*
 * Base for HTTP response handlers: onResp records the status code, and only on 200 passes the body
 * to the subclass's parseResultData. That method can call parseData to fill respEntity with Gson,
 * which callers read through getResultData after checking isHttpResultOk.
 */
package com.gensee.glive.manage.net;

import com.gensee.glive.manage.entity.BaseEntity;
import com.gensee.utils.GenseeLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class RespBasePro {

	private final static String TAG = "RespBasePro";

	private int httpResultCode;
	protected BaseEntity respEntity;

	public abstract void parseResultData(String resultValue);

	public void onResp(HttpResultPro pro) {
		httpResultCode = pro.getResultCode();
		if (httpResultCode == 200) {
			parseResultData(pro.getResultValue());
		}
	}


	public Object getResultData() {
		return respEntity;
	}

	public int getHttpResultCode() {
		return httpResultCode;
	}


	public void setHttpResultCode(int httpResultCode) {
		this.httpResultCode = httpResultCode;
	}

	public boolean isHttpResultOk() {
		return httpResultCode == 200;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("RespBasePro [httpResultCode=").append(httpResultCode).append("]");
		return sb.toString();
	}

	/**
	 * Parse failures are printed and swallowed, leaving respEntity at its earlier value, null if
	 * it was never set. className must name a BaseEntity subtype, or the cast fails inside the try
	 * and is swallowed the same way.
	 */
	protected void parseData(String resultValue, Class<?> className) {
		GenseeLog.i(TAG, "parseData resultValue = " + resultValue + " className = "
				+ className.getSimpleName());
		try {
			Gson gson = new GsonBuilder().create();
			respEntity = (BaseEntity) gson.fromJson(resultValue, className);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
