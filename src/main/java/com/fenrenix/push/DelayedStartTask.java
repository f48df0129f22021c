/*
 * Holds a context and a receiver listener until run, then passes both to
 * PushManager.startPushService unchanged and unchecked.
 */
package com.fenrenix.push;

import android.content.Context;

import com.fenrenix.push.service.PushReceiverListener;

final class DelayedStartTask implements Runnable {
	private final Context context;
	private final PushReceiverListener receiver;

	DelayedStartTask(Context context, PushReceiverListener receiver) {
		this.context = context;
		this.receiver = receiver;
	}

	@Override
	public void run() {
		PushManager.startPushService(context, receiver);
	}
}
