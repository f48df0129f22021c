package com.fenrenix.push;

import com.fenrenix.push.core.TagManager;

/** Adds the tags, or removes them when remove is true. */
final class TagTask implements Runnable {
	private final boolean remove;
	private final String[] tags;

	TagTask(boolean remove, String... tags) {
		this.remove = remove;
		this.tags = tags;
	}

	@Override
	public void run() {
		if (remove) {
			TagManager.removeTag(PushManager.ctx, null, tags);
		} else {
			TagManager.setTag(PushManager.ctx, tags);
		}
	}
}
