/*
 * Receives screen-sharing events: the join result, who starts sharing, each sized frame, and the
 * end.
 */
package com.gensee.callback;

/**
 * 桌面共享回调
 */
public interface IAsCallBack {

	void onAsJoinConfirm(boolean confirmed);

	void onAsBegin(long userId);

	void onAsData(byte[] data, int width, int height);

	void onAsEnd();
}
