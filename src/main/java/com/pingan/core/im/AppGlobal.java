/*
 * Holds the Android application context and the source-system code in one lazily created instance.
 * setApplicationContext stores the context and runs init. init reads the sourcesys manifest
 * meta-data entry into sourceSys. getSourceSys reruns init while sourceSys is empty, so the
 * manifest value is only available after a context has been set. resetHttpCookie writes the stored
 * login session as a cookie for each configured URL.
 */
package com.pingan.core.im;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.http.HttpCookie;
import com.pingan.core.im.log.PALog;

import java.util.ArrayList;
import java.util.HashMap;

public class AppGlobal {
	
	public static final String TAG = "AppClient";
	private static AppGlobal sInstance = null;

	private Context applicationContext;

	private String sourceSys;

	private AppGlobal() {

	}

	/**
	 * The outer null test skips the lock once the instance exists; the inner test stops two racing
	 * threads from each creating one.
	 */
	public static AppGlobal getInstance() {
		if (sInstance == null) {
			synchronized (AppGlobal.class) {
				if (sInstance == null) {
					sInstance = new AppGlobal();
				}
			}
		}
		return sInstance;
	}

	public void setApplicationContext(Context context) {
		// A null context is ignored, and any earlier context and sourceSys stay in place.
		if (null == context) {
			return;
		}
		this.applicationContext = context;
		init();
	}

	private void init() {
		try {
			ApplicationInfo info = applicationContext.getPackageManager()
					.getApplicationInfo(applicationContext.getPackageName(),
										PackageManager.GET_META_DATA);
			if (null != info && null != info.metaData) {
				// The value is read as an int and defaults to 28001 when the key is absent, so
				// sourceSys becomes a string such as "28001".
				int sourceSys = info.metaData
						.getInt(PAIMConstant.PAXmlItem.SOURCESYS, 28001);
				this.sourceSys = String.valueOf(sourceSys);
			} else {
				sourceSys = "28001";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Context getApplicationContext() {
		return this.applicationContext;
	}

	/**
	 * resetHttpCookie:(重置httpcookie). <br/>
	 */
	public void resetHttpCookie() {
		LoginSession loginSession = new LoginSession(
				IMClientDBController.getInstance().getIMClientConfigDao()
						.getConcfig("loginsession"));
		PALog.d("AppGlobal resetHttpCookie : ", "loginSession详情111111");
		ArrayList<HashMap<String, String>> arrayList = PAConfig
				.getList("CookieArrary");
		if (null != arrayList) {
			// Each map supplies its URL under "url", and the same session is set as the
			// hm_sessionid cookie for every URL. A null list sets none.
			for (int i = 0; i < arrayList.size(); i++) {
				HttpCookie.setCookie(arrayList.get(i).get(
						"url"),
						"hm_sessionid", loginSession);
			}
		}
		PALog.v(TAG, "HttpCookie  线程："
				+ Thread.currentThread().getName()
				+ "  手动设置LoginSession",
				"txt_session");
	}

	public String getSourceSys() {
		if (TextUtils.isEmpty(sourceSys)) {
			init();
		}
		PALog.i(TAG, "sourceSys:" + sourceSys);
		return sourceSys;
	}

    public void setSourceSys(String sourceSys){
        this.sourceSys = sourceSys;
    }
}
