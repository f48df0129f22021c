package com.gensee.net;

/**
 * 文本应答回调：onRes 为应答正文，onConnectError 为连接或 http 错误（code 为 AbsRtAction.ErrCode 中的值或 http 状态码）
 */
public interface StringRes {
	void onRes(String res);

	void onConnectError(int code, String reason);
}
