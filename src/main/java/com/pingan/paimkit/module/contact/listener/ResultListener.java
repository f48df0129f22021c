/*
 * Callback for an operation that succeeded with a result or failed.
 */
package com.pingan.paimkit.module.contact.listener;

public interface ResultListener
{
	public void onSuccess(Object obj);
	
	public void onError();
}
