/*
 * Subclass of GSVideoView that adds only constructors, so it draws frames and the default image
 * exactly as GSVideoView does.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 硬解码视频视图：打开硬解码（setVideoHardwareDecode）时显示底层解出的帧，未出画面时显示默认图
 */
public class GSAudoDecodeViewEx extends GSVideoView {

	public GSAudoDecodeViewEx(Context context) {
		super(context);
	}

	public GSAudoDecodeViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
