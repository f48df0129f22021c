/*
 * Declares the callbacks for an app version check: success reports whether a newer version exists
 * and gives a url, while failure carries no details.
 */
package com.gensee.holder.versionupdate;

public class VersionUpdate {

	private static final String TAG = "VersionUpdate";
	private static final int HTTP_REQ_TIMEOUT = 10 * 1000;

	public interface OnCheckVersionListener{
		void onCheckVersionSuccess(boolean isNew, String url);
		void onCheckVersionFailure();
	}

	public void checkApkVersion(final String appName, final OnCheckVersionListener listener) {

	}
}
