package com.gensee.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载容器（竖直排列头部、内容、尾部）
 */
public class XRefreshView extends LinearLayout {

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
