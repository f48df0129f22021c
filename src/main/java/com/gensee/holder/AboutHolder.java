/*
 * Drives an about panel that shows the app name with its version. Tapping the scan image reveals a
 * share popup, and the popup's close image hides it again. Closing finishes the hosting activity
 * when not in portrait, and otherwise only hides the panel.
 */
package com.gensee.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

public class AboutHolder extends BaseHolder {

	//竖屏时，控制显示或隐藏
	private boolean isPortrait = true;
	private TextView tvVersion;
	private ImageView ivScan, ivPopShareClose;
	private ImageView ivClose;
	private LinearLayout lyPopShare;

	public AboutHolder(View rootView, Object args) {
		super(rootView, args);
		// A null args means portrait. Any other args must be a Boolean, or the cast throws.
		isPortrait = null == args ? true : (boolean) args;
	}

	@Override
	protected void initComp(Object args) {
		ivClose = (ImageView) findViewById(R.id.back);
		ivClose.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.about_tip_tv);
		String version = GenseeUtils.getVersionName(getContext());
		String textVersion = getString(R.string.gs_app_name) + " V" + version;
		tvVersion.setText(textVersion);

		ivScan = (ImageView) findViewById(R.id.about_scan_iv);
		ivScan.setOnClickListener(this);

		lyPopShare = (LinearLayout) findViewById(R.id.about_pop_share_ly);
		ivPopShareClose = (ImageView) findViewById(R.id.about_pop_share_close_iv);
		ivPopShareClose.setOnClickListener(this);
	}

	@Override
	protected void initData(Object args) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			close();
		} else if (id == R.id.about_pop_share_close_iv) {
			lyPopShare.setVisibility(View.GONE);
		} else if (id == R.id.about_scan_iv) {
			if (lyPopShare.getVisibility() != View.VISIBLE) {
				lyPopShare.setVisibility(View.VISIBLE);
			}
		}
	}

	public void close() {
		// When not in portrait, the context is cast to Activity, so this path needs an Activity
		// context.
		if (!isPortrait) {
			((Activity) getContext()).finish();
		} else {
			show(false);
		}
	}
}
