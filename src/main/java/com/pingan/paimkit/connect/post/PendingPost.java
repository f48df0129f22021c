/*
 * Wraps one event message for the post queue and recycles wrappers through a static pool shared by
 * all threads. obtainPendingPost reuses the most recently released wrapper when one exists and
 * otherwise allocates a new one. releasePendingPost clears the message and the link and returns
 * the wrapper to the pool, so a wrapper must not be used after it is released, because it may be
 * handed out again.
 */
package com.pingan.paimkit.connect.post;

import com.pingan.paimkit.core.bean.PackageEventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来保存event和subscriber信息的对象
 */
public final class PendingPost {
	

	/**
	 * Guarded by synchronizing on the list itself; releasePendingPost caps it at 10000 entries.
	 */
	private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();

	public PackageEventMessage subscription;
	/**
	 * Link to the following post in PendingPostQueue; null at the tail.
	 */
	PendingPost next;

	private PendingPost(PackageEventMessage subscription) {
	    this.subscription = subscription;
	}

	static PendingPost obtainPendingPost(PackageEventMessage subscription) {
	    synchronized (pendingPostPool) {
	        int size = pendingPostPool.size();
	        if (size > 0) {
	            // Taking from the end means the ArrayList does not have to shift its elements.
	            PendingPost pendingPost = pendingPostPool.remove(size - 1);
	            pendingPost.subscription = subscription;
	            pendingPost.next = null;
	            return pendingPost;
	        }
	    }
	    return new PendingPost(subscription);
	}

	public static void releasePendingPost(PendingPost pendingPost) {
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Wrappers released while the pool is full are dropped and left for garbage
            // collection.
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
	}
}
