/*
 * A single-method callback that reports a failed history request as an int code only.
 */
package com.gensee.offline;

/**
 * 点播历史（问答、聊天）请求失败回调
 */
public interface OnHistoryErrCodeListener {
	void onErrCode(int errCode);
}
