/*
 * Queues event messages and delivers them one at a time on a worker run through the connect
 * manager's executor. enqueue wraps each message in a pooled PendingPost, appends it, and
 * schedules run only when no worker is marked active. run drains the queue, waiting up to a second
 * for more work, and hands each post to invokeSubscriber. The executorRunning flag, read and set
 * under this object's monitor, stops enqueue from scheduling a second loop while one is draining.
 */
package com.pingan.paimkit.connect.post;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.core.bean.PackageEventMessage;

/**
 * Posts events in background.
 */
public final class BackgroundPoster implements Runnable {
	
	private final PendingPostQueue queue;
	
    private final PAConnectManager eventBus;

    private volatile boolean executorRunning;

    public BackgroundPoster(PAConnectManager eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

	public void enqueue(PackageEventMessage eventMessage) {
		PendingPost pendingPost = PendingPost.obtainPendingPost(eventMessage);
		// The append and the flag test share this monitor with run's final re-check, so a message
		// enqueued while the worker is deciding to exit is either seen by that re-check or leads
		// to a new execute call.
		synchronized (this) {
			queue.enqueue(pendingPost);
			if (!executorRunning) {
				executorRunning = true;
				eventBus.getExecutorService().execute(this);
			}
		}
	}
	
    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waits up to 1000 ms on the queue's own monitor; a null result means the
                    // queue stayed empty for that interval.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                // Clearing the flag under the same lock that enqueue uses lets the
                                // next enqueue schedule a fresh run.
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                PALog.w("Event", Thread.currentThread().getName() + " was interruppted");
            }
        } finally {
            // Also reached on interruption, so a later enqueue can restart delivery; posts still
            // queued wait until then.
            executorRunning = false;
        }
    }

}
