/*
 * All six public methods call slide, which builds a 300 ms TranslateAnimation measured in
 * fractions of the view's own size. When showing, the view is set VISIBLE before the slide starts.
 * When hiding, the view stays visible while it moves and is set GONE when the animation ends.
 */
package com.gensee.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 浮层进出动画，按移动方向命名：enterUp2Bottom、enterRight2Left、fromBottomToUp 显示并滑入，
 * enterBottom2Up、enterLeft2Right、fromUpToBottom 滑出后隐藏
 */
public class AnimationUtils {
	private static final long DURATION = 300;

	/** 向上滑出后隐藏（标题栏收起时用） */
	public static void enterBottom2Up(View view) {
		slide(view, 0, 0, 0, -1, false);
	}

	/** 从上往下滑入 */
	public static void enterUp2Bottom(View view) {
		slide(view, 0, 0, -1, 0, true);
	}

	/** 向右滑出后隐藏（右侧栏收起时用） */
	public static void enterLeft2Right(View view) {
		slide(view, 0, 1, 0, 0, false);
	}

	/** 从右往左滑入 */
	public static void enterRight2Left(View view) {
		slide(view, 1, 0, 0, 0, true);
	}

	/** 从下往上滑入（浮层显示时用） */
	public static void fromBottomToUp(View view) {
		slide(view, 0, 0, 1, 0, true);
	}

	/** 向下滑出后隐藏 */
	public static void fromUpToBottom(View view) {
		slide(view, 0, 0, 0, 1, false);
	}

	private static void slide(final View view, float fromX, float toX, float fromY, float toY, final boolean show) {
		if (null == view) {
			return;
		}
		// A value of 1 means one full width or height: fromY -1 starts the view a whole height
		// above its place, and toX 1 ends it a whole width to the right.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF,
				toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		if (show) {
			view.setVisibility(View.VISIBLE);
		} else {
			// Without this listener the view would jump back to its place after the hide slide and
			// stay visible.
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}
			});
		}
		view.startAnimation(anim);
	}
}
