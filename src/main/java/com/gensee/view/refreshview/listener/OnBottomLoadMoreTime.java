package com.gensee.view.refreshview.listener;

/**
 * Implement to report whether the content view is at its bottom.
 */
public  interface OnBottomLoadMoreTime {
    /**
     * @return the view is bottom
     */
    public abstract boolean isBottom();
}
