/*
 * Live variant of the middle tab bar. When a document page turn is reported while tab1 is inactive
 * and the activity's UI mode has bit value 4, it pulses tab1's scale and text color to draw
 * attention. The pulse lives in one AnimatorSet. The base class cancels it through cancelAnimation
 * whenever a tab is activated or a label changes. The set's listener restores the selector color
 * on end and the scale on cancel. The class also shows the reward icon after joining a room and
 * reapplies skin resources to the tabs.
 */
package com.gensee.holder.midtab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.doc.ReceiverLiveDocHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.webcast.R;

public class LiveMidTabsHolder extends MidTabsHolder implements ReceiverLiveDocHolder.OnDocMidTabListener {

	/**
	 * Current pulse on tab1. It is null before the first run and after cancelAnimation drops it,
	 * so the next startAnimation builds a fresh set.
	 */
	private AnimatorSet aminmSet = null;
	
	public LiveMidTabsHolder(View rootView, Object obj) {
		super(rootView, obj);
	}

	protected void initComp(Object obj) {
		super.initComp(obj);
		((LiveAcitivity) getContext()).addToSkinSwitchList(this);
	}
	
	public void onRoomJoinSuccess() {
		// The middle reward icon is shown only when the join is not flagged as a host init join.
		if(!RTLive.getIns().isInitHostJoin()){
			ivRewardMid.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 跳课件页面动画
	 */
	private void startAnimation() {
		if(null != aminmSet && (aminmSet.isRunning() || aminmSet.isStarted())) {
			// 动画正在执行，则跳出
			return;
		}
		// 正常状态的颜色
		int color = getContext().getResources().getColor(ResManager.getColorId("gs_mid_tab_text_nor"));
		// Each animator goes 1.0 to 1.2 to 1.0 and, with a repeat count of 2, plays three times.
		// At the set's 2000 ms per cycle the pulse lasts about 6 seconds.
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tab1, "scaleX", 1.0f, 1.2f, 1.0f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tab1, "scaleY", 1.0f, 1.2f, 1.0f);
		// Animating textColor applies one plain color and replaces the button's selector color
		// list, which is why the listener puts the selector back afterwards.
		ObjectAnimator bottomAnim = ObjectAnimator.ofObject(tab1, "textColor",
				new ArgbEvaluator(), color, getTab1AnimToColor(), color);
		scaleXAnim.setRepeatCount(2);
		scaleYAnim.setRepeatCount(2);
		bottomAnim.setRepeatCount(2);
		aminmSet = new AnimatorSet();
		aminmSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// 动画执行完之后，恢复原来的颜色
				tab1.setTextColor(getContext().getResources().getColorStateList(ResManager
						.getDrawableId("gs_selector_mid_tab_txt")));
			}
			// 动画取消时，状态完全恢复
			@Override
			public void onAnimationCancel(Animator animation) {
				tab1.setScaleX(1f);
				tab1.setScaleY(1f);
				tab1.setTextColor(getContext().getResources().getColorStateList(ResManager
						.getDrawableId("gs_selector_mid_tab_txt")));
			}
		});
		aminmSet.setInterpolator(new AccelerateDecelerateInterpolator());
		aminmSet.playTogether(scaleXAnim, scaleYAnim, bottomAnim);
		aminmSet.setDuration(2000);
		aminmSet.start();
	}
	
	// tab1的动画到的颜色
	private int getTab1AnimToColor() {
		// Picks a color resource id by skin and by whether tab1 is active, then resolves it to a
		// color value in the return statement.
		int color = 0;
		if(ResManager.isDaySkin()) {
			if(activeTabId == R.id.lyTab1) {
				color = R.color.gs_mid_tab_text_nor_select_day;
			} else {
				color = R.color.gs_mid_tab_text_nor_day;
			}
		} else {
			if(activeTabId == R.id.lyTab1) {
				color = R.color.gs_white;
			} else {
				color = R.color.gs_mid_tab_text_nor;
			}
		}
		return getContext().getResources().getColor(color);
	}
	
	@Override
	protected void cancelAnimation() {
		// tab1 已激活, 或者 uiMode 未带第 4 位（允许上课件）时, 取消动画
		int oriMode = ((LiveAcitivity) GenseeUtils.getActivityFromView(tab1)).getUIMode();
		if ((activeTabId == R.id.lyTab1 || (!((oriMode & 4) == 4)))) {
			if (null != aminmSet) {
				aminmSet.cancel();
				// Clearing the field lets startAnimation create a new set instead of checking a
				// cancelled one.
				aminmSet = null;
			}
		}
	}

	@Override
	public void onDocGotoPage() {
		// Deferred through post, so the tab and UI mode check runs later rather than inside the
		// document callback.
		post(new Runnable() {
			@Override
			public void run() {
				// tab1 未激活, 并且 uiMode 带第 4 位（允许上课件）
				int oriMode = ((LiveAcitivity) GenseeUtils.getActivityFromView(tab1)).getUIMode();
				if (activeTabId != R.id.lyTab1 && (oriMode & 4) == 4) {
					// 开始动画
					startAnimation();
				} else {
					// 不能执行动画, 取消
					cancelAnimation();
				}
			}
		});
	}
	
	@Override
	public void onSwitchSkin() {
		super.onSwitchSkin();
		// 背景
		rootView.setBackgroundResource(ResManager.getDrawableId("gs_tab_nor_bg"));
		
		// Each child of the root is cast to RelativeLayout. The reward container is skipped;
		// buttons get the tab text selector and image views, the underline indicators, get the
		// underline color.
		LinearLayout lyParent = (LinearLayout) rootView;
		for (int i = 0; i < lyParent.getChildCount(); i++) {
			RelativeLayout ly = (RelativeLayout) lyParent.getChildAt(i);
			if (ly.getId() != R.id.gs_rl_reward_mid) {
				for (int j = 0; j < ly.getChildCount(); j++) {
					View v = ly.getChildAt(j);
					if (v instanceof Button) {
						((Button) v).setTextColor(getContext().getResources().getColorStateList(ResManager
								.getDrawableId("gs_selector_mid_tab_txt")));
					} else if(v instanceof ImageView) {
						((ImageView) v).setBackgroundResource(ResManager
								.getColorId("gs_mid_tab_text_nor_underline"));
					}
				}
			}
		}
		
	}
	
}
