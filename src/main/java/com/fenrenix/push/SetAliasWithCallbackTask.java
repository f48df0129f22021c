/*
 * When run, stores the alias through TagManager.setAlias, where null is saved as an empty string.
 * The callback gets the gateway's answer on a pool thread.
 */
package com.fenrenix.push;

import com.fenrenix.push.core.TagManager;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class SetAliasWithCallbackTask implements Runnable {
	private final String alias;
	private final CustomerPushSetCallback callback;

	SetAliasWithCallbackTask(String alias, CustomerPushSetCallback callback) {
		this.alias = alias;
		this.callback = callback;
	}

	@Override
	public void run() {
		TagManager.setAlias(PushManager.ctx, alias, callback);
	}
}
