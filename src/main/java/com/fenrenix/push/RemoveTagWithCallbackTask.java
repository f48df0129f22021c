/*
 * When run, removes the held tags through TagManager.removeTag. The callback later gets the
 * gateway's answer on a pool thread, not on the caller's thread.
 */
package com.fenrenix.push;

import com.fenrenix.push.core.TagManager;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class RemoveTagWithCallbackTask implements Runnable {
	private final CustomerPushSetCallback callback;
	private final String[] tags;

	RemoveTagWithCallbackTask(CustomerPushSetCallback callback, String... tags) {
		this.callback = callback;
		this.tags = tags;
	}

	@Override
	public void run() {
		TagManager.removeTag(PushManager.ctx, callback, tags);
	}
}
