/*
 * Subclass of GSDocViewEx that adds only constructors and keeps its page-open reporting unchanged.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播与点播共用的文档视图（setGSDocViewGx 注册到文档模块或点播播放器），带页面打开通知
 */
public class GSDocViewGx extends GSDocViewEx {

	public GSDocViewGx(Context context) {
		super(context);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
