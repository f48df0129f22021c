package com.pingan.paimkit.connect.post;

import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.core.bean.PackageEventMessage;

/**
 * Posts each event on its own executor task, so events are delivered concurrently (unlike
 * BackgroundPoster, which delivers them one after another).
 */
public class AsyncPoster implements Runnable {

    private final PendingPostQueue queue;

    private final PAConnectManager eventBus;

    public AsyncPoster(PAConnectManager eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void enqueue(PackageEventMessage eventMessage) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(eventMessage);
        queue.enqueue(pendingPost);
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }
}
