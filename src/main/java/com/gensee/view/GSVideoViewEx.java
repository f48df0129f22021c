/*
 * A GSVideoView subclass that adds nothing of its own; both constructors pass their arguments
 * straight to the parent.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 平板接收端的视频视图（软解码帧）
 */
public class GSVideoViewEx extends GSVideoView {

	public GSVideoViewEx(Context context) {
		super(context);
	}

	public GSVideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
