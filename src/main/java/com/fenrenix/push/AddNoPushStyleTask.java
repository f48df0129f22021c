/*
 * A Runnable that, when run, passes its callback and style names to AppHelper.addNoPushMsgStyle
 * together with PushManager.ctx.
 */
package com.fenrenix.push;

import com.fenrenix.push.app.AppHelper;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class AddNoPushStyleTask implements Runnable {
	private final CustomerPushSetCallback callback;
	private final String[] styles;

	AddNoPushStyleTask(CustomerPushSetCallback callback, String... styles) {
		this.callback = callback;
		this.styles = styles;
	}

	@Override
	public void run() {
		AppHelper.addNoPushMsgStyle(PushManager.ctx, callback, styles);
	}
}
