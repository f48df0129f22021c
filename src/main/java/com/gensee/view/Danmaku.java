/*
 * Controls a danmaku view from two flags: isShow, set by the user through showDanmaku, and
 * fullScreen, set through changeDanmakuState. apply shows the view only when both are true;
 * otherwise it clears its items and hides it, and it also sets a given container to visible or
 * gone. addDanmaku drops text unless both flags are true. Only showDanmaku notifies listeners.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 弹幕：把聊天内容加到弹幕视图上（自己发的黄色，主持人/主讲/嘉宾按优先级着色），
 * 用户可开关弹幕（showDanmaku），全屏时才显示（changeDanmakuState）
 */
public class Danmaku {
	private static final int[] PRIORITY_COLORS = { Color.WHITE, Color.rgb(0x66, 0xcc, 0xff), Color.rgb(0x99, 0xff, 0x66),
			Color.rgb(0xff, 0x66, 0x66) };

	private final IDanmakuView danmakuView;
	private float textSize;
	/** 用户打开了弹幕 */
	private boolean isShow = false;
	/** 当前为全屏 */
	private boolean fullScreen = true;
	private final List<OnShowDanmakuListener> listeners = new ArrayList<OnShowDanmakuListener>();

	public Danmaku(Context context, IDanmakuView danmakuView) {
		this.danmakuView = danmakuView;
		// The default text size is 16sp converted to pixels, so it follows the user's font scale.
		textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public void setDanmakuTextSize(int px) {
		// A value set here is used as pixels unchanged.
		textSize = px;
	}

	public void addOnShowDanmakuListener(OnShowDanmakuListener l) {
		if (null != l && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/** priority：3 组织者，2 主讲，1 嘉宾，0 其他 */
	public void addDanmaku(String text, boolean bSelf, byte priority) {
		if (null == text || !isShow || !fullScreen) {
			return;
		}
		// Your own text is always yellow. Otherwise priority is clamped to 0..3 before indexing,
		// so 5 uses index 3 and -1 uses index 0.
		int color = bSelf ? Color.YELLOW : PRIORITY_COLORS[Math.max(0, Math.min(3, priority))];
		danmakuView.addDanmaku(text, color, textSize);
	}

	/** 用户开关弹幕 */
	public void showDanmaku(boolean show, View layout) {
		isShow = show;
		apply(layout);
		// Iterates a copy so listeners may register others during the callback.
		for (OnShowDanmakuListener l : new ArrayList<OnShowDanmakuListener>(listeners)) {
			l.showDanmaku(show);
		}
	}

	/** 全屏/非全屏切换：只在全屏且用户打开时显示 */
	public void changeDanmakuState(boolean fullScreen, View layout) {
		this.fullScreen = fullScreen;
		apply(layout);
	}

	public boolean isShow() {
		return isShow;
	}

	private void apply(View layout) {
		boolean visible = isShow && fullScreen;
		if (visible) {
			danmakuView.show();
		} else {
			danmakuView.clearDanmakusOnScreen();
			danmakuView.hide();
		}
		if (null != layout) {
			layout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public interface OnShowDanmakuListener {
		void showDanmaku(boolean isShow);
	}
}
