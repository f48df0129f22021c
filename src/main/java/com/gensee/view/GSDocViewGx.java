package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

/**
 * 直播与点播共用的文档视图（setGSDocViewGx 注册到文档模块或点播播放器）
 */
public class GSDocViewGx extends GSDocView {

	public GSDocViewGx(Context context) {
		super(context);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
