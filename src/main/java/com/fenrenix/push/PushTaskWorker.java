/*
 * Waits for the push core to report ready, checking once a minute, then runs all tasks PushManager
 * queued in taskQ in FIFO order. It holds the same lock innerRun uses to enqueue, so no new task
 * can slip into the queue mid-drain.
 */
package com.fenrenix.push;

import com.fenrenix.push.core.PushStatus;
import com.fenrenix.push.util.Logger;

final class PushTaskWorker implements Runnable {
	@Override
	public void run() {
		while (!PushStatus.isReady()) {
			try {
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				Logger.error(PushManager.TAG, e.toString());
				// An interrupt during the wait ends this worker, leaving queued tasks for another
				// worker to drain.
				return;
			}
		}
		// same interned string as PushManager.lockObj, which is private
		synchronized ("lockObj") {
			Runnable r = null;
			while ((r = PushManager.taskQ.poll()) != null) {
				try {
					r.run();
				} catch (Throwable t) {
					Logger.error(PushManager.TAG, t.toString());
				}
			}
		}
	}
}
