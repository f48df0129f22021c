/*
 * Playback control bar for the video view. It treats the whole root view as its right bar and
 * ignores clicks. Float-title requests go to an optional listener.
 */
package com.gensee.holder.vdbar.vod;

import android.view.View;

import com.gensee.holder.vdbar.VDBarHolder;

public class VodVideoVdBarHolder extends VDBarHolder {

	private OnVodVideoVdBarListener mOnVodVideoVdBarListener;

	public void setOnVodVideoVdBarListener(
			OnVodVideoVdBarListener mOnVodVideoVdBarListener) {
		this.mOnVodVideoVdBarListener = mOnVodVideoVdBarListener;
	}

	public VodVideoVdBarHolder(View rootView, Object obj) {
		super(rootView, obj);
	}

	@Override
	protected void initComp(Object obj) {
		// The base initComp is not called; rightBar is pointed at the root view itself, so
		// inherited code that uses rightBar acts on the entire view.
		rightBar = rootView;
	}

	@Override
	protected void initData(Object obj) {

	}

	@Override
	protected void onShowFloatTitle(int type) {
		if (mOnVodVideoVdBarListener != null) {
			mOnVodVideoVdBarListener.onShowFloatTitle(type);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	public interface OnVodVideoVdBarListener {
		void onShowFloatTitle(int type);

	}
}
