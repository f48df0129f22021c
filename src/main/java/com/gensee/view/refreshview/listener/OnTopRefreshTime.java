package com.gensee.view.refreshview.listener;

/**
 * Implement to report whether the content view is scrolled to its top.
 */
public interface OnTopRefreshTime {
	/**
	 * @return if scrollTop is 0 return true, ContentView scroll to top return false
	 */
	public abstract boolean isTop();
}
