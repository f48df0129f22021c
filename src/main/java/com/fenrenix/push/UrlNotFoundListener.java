package com.fenrenix.push;

/** Told when a gateway URL is not found (PushManager.setUrlNotFoundListener keeps none). */
public interface UrlNotFoundListener {
	void onUrlNotFound(String url);
}
