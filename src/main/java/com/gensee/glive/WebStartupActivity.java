/*
 * Splash entry point that routes to the next screen one second after the storage permission
 * result, whether it was granted or not. For a VIEW intent with a data URI, it takes the launch
 * code after the scheme, stores the training type and a default 640x480 video size, and starts
 * LiveAcitivity with them. An existing pad receiver or live activity takes priority in both paths.
 * Other intents, and any exception, lead to JoinSelectActivity.
 */
package com.gensee.glive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.gensee.app.ActivityManager;
import com.gensee.common.RTSharedPref;
import com.gensee.glive.join.JoinSelectActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.permission.PermissionFail;
import com.gensee.permission.PermissionSucceed;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.webcast.R;

public class WebStartupActivity extends StartUpActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_startup_layout);
	}

	private void initView() {
		try {
			String lanchCode = "";
			Intent intent = getIntent();
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				if (ActivityManager.getIns().havePadReceiverActivity()) {
					startActivity(new Intent(this, PadReceiverActivity.class));
					finish();
					return;
				} else if (ActivityManager.getIns().haveLiveActivity()) {
					startActivity(new Intent(this, LiveAcitivity.class));
					finish();
					return;
				}

				String ischeme = intent.getScheme();
				Uri uri = intent.getData();

				// A VIEW intent without data starts nothing and leaves this activity open.
				if (uri != null) {
					String sUri = uri.toString();
					String scheme = uri.getScheme();
					if (!StringUtil.isEmpty(sUri) && !StringUtil.isEmpty(scheme)) {
						lanchCode = sUri.substring(scheme.length() + 3);
						// 1 when the scheme contains "genseets", otherwise 0.
						RTSharedPref.getIns().putInt("client.training.type",
								scheme.contains("genseets") ? 1 : 0);
					}

					// 默认分辨率
					RTSharedPref.getIns().putInt("save.video.height", 480);
					RTSharedPref.getIns().putInt("save.video.width", 640);

					GenseeLog.initLog();
					Intent intent2 = new Intent(WebStartupActivity.this, LiveAcitivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("APP_START_TYPE", "APP_WEB_START");
					bundle.putSerializable("APP_LUNACH_CODE", lanchCode);
					intent2.putExtras(bundle);
					startActivity(intent2);
					finish();

					GenseeLog.d(TAG, "uri " + uri + " \n lanchCode = " + lanchCode + "\n scheme = " + scheme
							+ " \nischeme" + ischeme);
				}
			} else {
				if (ActivityManager.getIns().havePadReceiverActivity()) {
					startActivity(new Intent(this, PadReceiverActivity.class));
					finish();
				} else if (ActivityManager.getIns().haveLiveActivity()) {

					startActivity(new Intent(this, LiveAcitivity.class));
					finish();
				} else {
					startActivity(new Intent(this, JoinSelectActivity.class));
					finish();
				}

			}
		} catch (Exception e) {
			GenseeLog.d(TAG, "initView failed " + e);
			startActivity(new Intent(this, JoinSelectActivity.class));
			finish();
		}
	}

	@Override
	protected void go() {
		// The Handler is tied to the calling thread's looper, so initView runs on that thread
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initView();
			}
		}, 1000);
	}

	@PermissionSucceed(requestCode = 1000)
	protected void permissionStorageSucceed() {
		go();
	}

	@PermissionFail(requestCode = 1000)
	protected void permissionStorageFail() {
		// A denied storage permission still continues to routing; only a log line marks it.
		go();
		GenseeLog.i(TAG, "permissionFail requestCode = 1000");
	}

}
