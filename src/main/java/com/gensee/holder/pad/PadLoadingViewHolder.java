/*
 * Pad version of the loading holder whose disconnected state hides the holder, hides the progress
 * bar and shows the network-disconnected view.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.LoadingViewHolder;

public class PadLoadingViewHolder extends LoadingViewHolder {

	public PadLoadingViewHolder(View rootView, Object object) {
		super(rootView, object);
	}

	@Override
	public void showLinLoadNetDisconnected() {
		show(false);

		linloadPb.setVisibility(View.GONE);
		linLoadNetDisconnected.setVisibility(View.VISIBLE);
	}

}
