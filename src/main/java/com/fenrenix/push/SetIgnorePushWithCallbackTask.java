/*
 * When run, passes the ignore flag and callback to AppHelper.setIgnorePushWithCallback with
 * PushManager.ctx. Both fields are fixed at construction, so running one instance again repeats
 * the same call.
 */
package com.fenrenix.push;

import com.fenrenix.push.app.AppHelper;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class SetIgnorePushWithCallbackTask implements Runnable {
	private final boolean ignore;
	private final CustomerPushSetCallback callback;

	SetIgnorePushWithCallbackTask(boolean ignore, CustomerPushSetCallback callback) {
		this.ignore = ignore;
		this.callback = callback;
	}

	@Override
	public void run() {
		AppHelper.setIgnorePushWithCallback(PushManager.ctx, ignore, callback);
	}
}
