/*
 * When run, removes the held tags through TagManager.removeTag with no callback, so the outcome is
 * only logged.
 */
package com.fenrenix.push;

import com.fenrenix.push.core.TagManager;

final class RemoveTagTask implements Runnable {
	private final String[] tags;

	RemoveTagTask(String... tags) {
		this.tags = tags;
	}

	@Override
	public void run() {
		TagManager.removeTag(PushManager.ctx, null, tags);
	}
}
