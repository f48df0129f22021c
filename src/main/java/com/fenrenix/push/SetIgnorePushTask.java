/*
 * When run, hands the ignore flag to AppHelper.setIgnorePush with PushManager.ctx; nothing is
 * reported back to the caller.
 */
package com.fenrenix.push;

import com.fenrenix.push.app.AppHelper;

final class SetIgnorePushTask implements Runnable {
	private final boolean ignore;

	SetIgnorePushTask(boolean ignore) {
		this.ignore = ignore;
	}

	@Override
	public void run() {
		AppHelper.setIgnorePush(PushManager.ctx, ignore);
	}
}
