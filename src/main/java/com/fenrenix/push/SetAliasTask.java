/*
 * When run, stores the alias through TagManager.setAlias and syncs without a callback; a null
 * alias is saved as empty.
 */
package com.fenrenix.push;

import com.fenrenix.push.core.TagManager;

final class SetAliasTask implements Runnable {
	private final String alias;

	SetAliasTask(String alias) {
		this.alias = alias;
	}

	@Override
	public void run() {
		TagManager.setAlias(PushManager.ctx, alias, null);
	}
}
