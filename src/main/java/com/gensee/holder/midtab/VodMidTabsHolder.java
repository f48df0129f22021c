package com.gensee.holder.midtab;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gensee.webcast.R;

/**
 * Redeclares tab4 and lyTab4, hiding the base fields. Both look up the same ids, so they refer to
 * the same views.
 */
public class VodMidTabsHolder extends MidTabsHolder {

	protected Button tab4;
	private RelativeLayout lyTab4;

	public VodMidTabsHolder(View rootView, Object obj) {
		super(rootView, obj);
	}

	protected void initComp(Object obj) {
		super.initComp(obj);
		
		tab4 = (Button) findViewById(R.id.btnTab4);
		lyTab4 = (RelativeLayout) findViewById(R.id.lyTab4);
		lyTab4.setOnClickListener(this);
		
		lyTab4.setVisibility(View.GONE);
	}

	@Override
	public void layout(Bundle bundle) {
		super.layout(bundle);
		if (bundle != null) {
			if (activeTabId == R.id.lyTab4) {
				activeTab(ACTIVE_TAB4, null);
			}

		// Notifies the listener of the active tab on a fresh start, where the base selects tab1
		// without a click; on a restore the base layout already replays the click.
		} else if (activeTabId == R.id.lyTab1) {
				if (null != mListener) {
					mListener.onClick(lyTab1);
				}
		} else if (activeTabId == R.id.lyTab2) {
			if (null != mListener) {
				mListener.onClick(lyTab2);
			}
		} else if (activeTabId == R.id.lyTab3) {
			if (null != mListener) {
				mListener.onClick(lyTab3);
			}
		} else if (activeTabId == R.id.lyTab4) {
			if (null != mListener) {
				mListener.onClick(lyTab4);
			}
		}

	}

	@Override
	protected void activeTab(View view) {
		super.activeTab(view);

		activeTab(view, lyTab4);
	}
}
