/*
 * Receives video events: the join result and local camera availability, opening and closing. It
 * also receives remote users joining, leaving, activating, and being shown or hidden. Each frame
 * to render arrives with its size, byte length and frame rate.
 */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

/**
 * 视频回调
 */
public interface IVideoCallBack {

	void onVideoJoinConfirm(boolean confirmed);

	void onVideoCameraAvailiable(boolean available);

	void onVideoCameraOpened();

	void onVideoCameraClosed();

	void onVideoJoin(UserInfo userInfo);

	void onVideoLeave(long userId);

	void onVideoActived(UserInfo userInfo, boolean actived);

	void onVideoDisplay(UserInfo userInfo);

	void onVideoUndisplay(long userId);

	void onVideoDataRender(long userId, int width, int height, int len, float fps, byte[] data);
}
