/*
 * Drives a raise-hand button. Tapping it asks the SDK to lower the hand if the image is selected
 * and to raise it otherwise, then notifies the listener passed as args. updateHand sets the timer
 * text and the selected state, and bBg decides whether the background changes too.
 */
package com.gensee.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.webcast.R;

/**
 * 举手功能
 * 

 */
public class HandHolder extends BaseHolder {

	private TextView txtHandTime;
	private ImageView imgHand;
	private View linHand;

	private OnHandHolderListener onHandHolderListener;
	private boolean bBg = true;

	public HandHolder(View rootView, Object args) {
		super(rootView, args);
	}

	// 是否切换举手按钮的背景
	public void setIsBg(boolean isBg) {
		this.bBg = isBg;
	}

	@Override
	protected void initComp(Object args) {
		// args must be an OnHandHolderListener or null; any other type fails the cast.
		onHandHolderListener = (OnHandHolderListener) args;
		linHand = findViewById(R.id.linHand);
		linHand.setOnClickListener(this);
		imgHand = (ImageView) linHand.findViewById(R.id.imgHand);
		txtHandTime = (TextView) linHand.findViewById(R.id.txtHandTime);
	}

	@Override
	protected void initData(Object args) {

	}

	public void setImageHandVisible(boolean isVisible) {
		// The button stays hidden before the live starts, even when asked to show.
		linHand.setVisibility(isVisible && RTLive.getIns().isLiveStart() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 
	 * @param info
	 * @param isTag
	 *            true: 举手中，显示计时 false: 已放下，隐藏计时
	 */
	public void updateHand(String info, boolean isTag) {
		txtHandTime.setText(info);
		if (isTag) {
			imgHand.setSelected(true);
			// The background switches only when the timer first becomes visible, not on each later
			// time update.
			if (txtHandTime.getVisibility() != View.VISIBLE) {
				txtHandTime.setVisibility(View.VISIBLE);
				if (bBg)
					linHand.setBackgroundResource(R.drawable.gs_icon_hand_bg);
			}
		} else {
			txtHandTime.setVisibility(View.GONE);
			if (bBg)
				linHand.setBackgroundResource(R.drawable.gs_cycle_gray_bg);
			imgHand.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linHand) {
			// Selection is set only by updateHand, not by this click, so the choice follows the
			// state last reported to updateHand.
			if (imgHand.isSelected()) {
				RTLive.getIns().getRtSdk().roomHanddown(false, null);
			} else {
				RTLive.getIns().getRtSdk().roomHandup("", null);
			}
			if (onHandHolderListener != null)
				onHandHolderListener.onImageHandSelect();
		}

	}

	// 举手图片点击是回调
	public interface OnHandHolderListener {
		/**
		 * 举手图片被点击
		 */
		public void onImageHandSelect();
	}

}
