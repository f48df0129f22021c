/*
 * Callback with success and error notifications that take no arguments, the same shape as
 * LiveResponseListener.
 */
package com.pingan.paimkit.module.liveroom.listener;

public interface LiveroomUnfollowListener {

	void onExecuteSuccess();
	void onExecuteError();
	
}
