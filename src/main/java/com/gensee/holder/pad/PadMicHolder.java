/*
 * Microphone indicator for the pad. It finds the mic container, falling back to the local-video
 * mic id, plus the level view. A click on either container closes the mic through RTLive.
 * onLevel() feeds the level view, and onDestroy() releases it.
 */
package com.gensee.holder.pad;

import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.view.MicShockView;
import com.gensee.webcast.R;

/**
 * 麦克风的holder
 */
public class PadMicHolder extends BaseHolder {

	private RelativeLayout relMic;
	private RelativeLayout relMicView;
	private MicShockView mMicShockView;

	public PadMicHolder(View rootView, Object object) {
		super(rootView, object);
	}

	@Override
	protected void initComp(Object object) {
		relMic = (RelativeLayout) findViewById(R.id.pad_mic_rel);
		if (relMic == null)
			relMic = (RelativeLayout) findViewById(R.id.receiverLocalVideo_mic_rel);
		relMicView = (RelativeLayout) findViewById(R.id.pad_mic_view_rel);
		mMicShockView = (MicShockView) findViewById(R.id.micShockView);

		// Click handling is wired only when object is null or Boolean true. A false value leaves
		// the views without a listener, and any other type fails the cast.
		if (object == null || (Boolean) object) {
			relMicView.setOnClickListener(this);
			relMic.setOnClickListener(this);
		}
	}

	@Override
	protected void initData(Object object) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// All three ids close the mic, so whichever layout supplied relMic reacts the same way.
		if (id == R.id.pad_mic_view_rel || id == R.id.pad_mic_rel || id == R.id.receiverLocalVideo_mic_rel) {
			RTLive.getIns().audioCloseMic();
		}
	}
	
	public void setMicVisible(boolean isVisable){
		if(relMic != null){
			relMic.setVisibility(isVisable ? View.VISIBLE : View.GONE);
		}
		if(relMicView != null){
			relMicView.setVisibility(isVisable ? View.VISIBLE : View.GONE);
		}
	}

	public void onLevel(int level) {
		// The level is passed straight through as a percentage.
		mMicShockView.setPercent(level);
	}

	public void onDestroy() {
		mMicShockView.release();
	}

	public void closeMic() {
		// Reuses the click path with relMic, so the mic closes just as on a tap.
		onClick(relMic);
	}

}
