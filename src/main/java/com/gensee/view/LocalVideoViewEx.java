/*
 * A LocalTextureVideoView that adds nothing of its own; both constructors hand over to the parent
 * unchanged.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 平板接收端的本地视频视图（举手上麦后显示自己的摄像头）
 */
public class LocalVideoViewEx extends LocalTextureVideoView {

	public LocalVideoViewEx(Context context) {
		super(context);
	}

	public LocalVideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
