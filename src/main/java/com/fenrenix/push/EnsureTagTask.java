package com.fenrenix.push;

import com.fenrenix.push.core.TagManager;

/** Makes the given tags the device's whole tag set. */
final class EnsureTagTask implements Runnable {
	private final String[] tags;

	EnsureTagTask(String... tags) {
		this.tags = tags;
	}

	@Override
	public void run() {
		TagManager.ensureTag(PushManager.ctx, tags);
	}
}
