/*
 * When run, passes the held tags to AppHelper.setTag with PushManager.ctx and nothing else.
 */
package com.fenrenix.push;

import com.fenrenix.push.app.AppHelper;

final class SetTagTask implements Runnable {
	private final String[] tags;

	SetTagTask(String... tags) {
		this.tags = tags;
	}

	@Override
	public void run() {
		AppHelper.setTag(PushManager.ctx, tags);
	}
}
