/*
 * Gson maps the reply keys onto these public fields through @SerializedName, so the Java names
 * differ from the JSON names.
 */
package com.gensee.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 开放平台应答（Gson 解析）外层
 */
public class PacxResp {
	@SerializedName("ret")
	public String resultCode;
	@SerializedName("msg")
	public String resultMsg;
	/** The gateway's {"ret", "msg", "data": {"code", "message", "data": {...}}} */
	@SerializedName("data")
	public PacxRespData pacxRespData;

	/**
	 * Only the inner "data" key is mapped here; Gson ignores any other key at this level.
	 */
	public static class PacxRespData {
		@SerializedName("data")
		public GiftListData giftListData;
	}

	@Override
	public String toString() {
		return "PacxResp [resultCode=" + resultCode + ", resultMsg=" + resultMsg + "]";
	}
}
