package com.gensee.entity;

/**
 * 开放平台应答（Gson 解析）外层
 */
public class PacxResp {
	public String resultCode;
	public String resultMsg;
	public PacxRespData pacxRespData;

	public static class PacxRespData {
		public GiftListData giftListData;
	}

	@Override
	public String toString() {
		return "PacxResp [resultCode=" + resultCode + ", resultMsg=" + resultMsg + "]";
	}
}
