/*
 * When run, forwards the callback and tags to AppHelper.setTagWithCallback with PushManager.ctx.
 * The tags array is the caller's own, kept by reference and not copied.
 */
package com.fenrenix.push;

import com.fenrenix.push.app.AppHelper;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class SetTagWithCallbackTask implements Runnable {
	private final CustomerPushSetCallback callback;
	private final String[] tags;

	SetTagWithCallbackTask(CustomerPushSetCallback callback, String... tags) {
		this.callback = callback;
		this.tags = tags;
	}

	@Override
	public void run() {
		AppHelper.setTagWithCallback(PushManager.ctx, callback, tags);
	}
}
