package com.gensee.view.beauty;

import android.content.Context;

/**
 * 视频处理回调视图
 */
public interface IGSLocalVideoViewImp {

	Context getContext();

	/** 处理后画面尺寸变化 */
	void onVideoSizeChanged(int width, int height);
}
