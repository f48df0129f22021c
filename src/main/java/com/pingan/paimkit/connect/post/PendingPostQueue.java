/*
 * Singly linked FIFO of PendingPost objects chained through their next fields, with every method
 * synchronized on the queue. enqueue appends at the tail and wakes waiters, poll removes the head
 * or returns null, and the timed poll waits once, up to the given milliseconds, when the queue is
 * empty before it polls.
 */
package com.pingan.paimkit.connect.post;

/**
 * PendingPost队列
 * 
 */
final class PendingPostQueue {

    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            // Head and tail are kept either both null or both set, and this state falls outside
            // that rule.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                // Removing the last node clears tail too, which keeps head and tail null together.
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // The wait is not looped, so an early wakeup just lets the poll below return null,
            // which the caller treats like a timeout.
            wait(maxMillisToWait);
        }
        return poll();
    }

}
