package com.fenrenix.push;

import com.fenrenix.push.service.NotificationBuilderRegistry;

import java.util.Map;

/** Registers the Activities a tapped notification opens, by its ex "view" key. */
final class SetCustomViewsTask implements Runnable {
	private final Map<String, Class> views;

	SetCustomViewsTask(Map<String, Class> views) {
		this.views = views;
	}

	@Override
	public void run() {
		NotificationBuilderRegistry.getInstance().setCustomViews(views);
	}
}
