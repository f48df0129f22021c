/*
 * Playback control bar for the document view. During setup it finds the switch-screen image inside
 * the right bar and listens for its clicks. A click tells an optional listener to switch to full
 * screen and then calls the inherited delayed dismissal of the floating buttons. Float-title
 * requests are passed on to the same listener.
 */
package com.gensee.holder.vdbar.vod;

import android.view.View;
import android.widget.ImageView;

import com.gensee.holder.vdbar.VDBarHolder;
import com.gensee.webcast.R;

public class VodDocVdBarHolder extends VDBarHolder {

	private ImageView imgFullScreen;

	private OnVodVdBarListener mOnVodVdBarListener;

	public void setOnVodVdBarListener(OnVodVdBarListener mOnVodVdBarListener) {
		this.mOnVodVdBarListener = mOnVodVdBarListener;
	}

	public VodDocVdBarHolder(View rootView, Object obj) {
		super(rootView, obj);
	}

	@Override
	protected void initComp(Object obj) {
		// The base setup runs before the image is looked up inside rightBar.
		super.initComp(obj);

		imgFullScreen = (ImageView) rightBar
				.findViewById(R.id.imgSwitchScreen);
		imgFullScreen.setOnClickListener(this);
	}

	@Override
	protected void onShowFloatTitle(int type) {
		if (mOnVodVdBarListener != null) {
			mOnVodVdBarListener.onShowFloatTitle(type);
		}
	}

	@Override
	protected void initData(Object obj) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgSwitchScreen) {
			if (mOnVodVdBarListener != null) {
				mOnVodVdBarListener.onSwitchToFullScreen();
			}
			// This is called whether or not a listener is set, so the delayed dismissal follows
			// every tap on the image.
			delayDismissFloatBtns();
		}
	}

	public void setImageFullScreenSelect(boolean selected) {
		imgFullScreen.setSelected(selected);
	}

	public void setImageFullScreenVisibility(boolean visibility) {
		// False maps to INVISIBLE rather than GONE, so the icon keeps its space and the bar does
		// not reflow.
		imgFullScreen.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
	}

	public interface OnVodVdBarListener {
		void onSwitchToFullScreen();

		void onShowFloatTitle(int type);
	}

}
