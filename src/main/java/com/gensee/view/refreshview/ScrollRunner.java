/*
 * Runnable base for scroll tasks, with a public stop-load-more flag.
 */
package com.gensee.view.refreshview;

public abstract class ScrollRunner implements Runnable {
    public boolean isStopLoadMore = false;
}
